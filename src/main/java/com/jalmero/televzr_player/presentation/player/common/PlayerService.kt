/*
 * Hosts one ExoPlayer, built in onCreate, and lets two kinds of caller drive it. Bound clients get
 * the service through the binder and call its methods or the player directly. Broadcasts carrying
 * one of the six registered actions go through the receiver to the same player. The player's
 * listener passes current-index changes to whichever PlayerDiffListener was set last, and a
 * MediaSessionCompat connected to the player publishes it as a media session. onDestroy releases
 * the session and player, so neither may be used after that.
 */
package com.jalmero.televzr_player.presentation.player.common

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.jalmero.televzr_player.analitycs.Analytics
import com.jalmero.televzr_player.presentation.player.common.enums.PlaybackStatus

/**
 * Owns the one player instance. Bound clients reach it through LocalBinder, and broadcast intents
 * from senders holding the app's CONTROL permission can also control it.
 */
class PlayerService : Service() {

    inner class LocalBinder : Binder() {
        fun getService(): PlayerService = this@PlayerService
    }

    private var mediaSession: MediaSessionCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Reads the lateinit field, so calling it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    val player get() = exoPlayer

    /**
     * Stays null until setListener is called; index changes before that are dropped by the safe
     * call.
     */
    private var playerDiffListener: PlayerDiffListener? = null
    private val binder = LocalBinder()
    private val playListIds = arrayListOf<Long>()

    private val analytics = Analytics()

    /**
     * Only the BACKGROUND broadcast changes this; while it is false, onUnbind pauses playback.
     */
    private var backgroundMode = false
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Null intents or actions are ignored, and the `when` is handled only for a non-null
            // action.
            intent?.let { intent ->
                intent.action?.let { action ->
                    when (Actions.fromAction(action)) {
                        Actions.PLAY -> player.playWhenReady = true
                        Actions.PAUSE -> player.playWhenReady = false
                        Actions.SEEK_TO_ITEM -> {
                            // A missing extra falls back to 0, the first window.
                            val item = intent.getIntExtra(Extras.ITEM.getTitle(), 0)
                            // Leaves playback alone when that window is already current, because
                            // seekTo(item, 0) would restart it from the beginning.
                            if (player.currentWindowIndex == item) {
                                return@let
                            }
                            Log.d("myLog", "seek to item: $item")
                            player.seekTo(item, 0)
                        }
                        Actions.SEEK_TO_POSITION -> {
                            // A missing extra falls back to 0, the start of the current window.
                            val position = intent.getLongExtra(Extras.POSITION.getTitle(), 0)
                            Log.d("myLog", "seek to position: $position")
                            player.seekTo(position)
                        }
                        Actions.BACKGROUND -> {
                            val mode = intent.getBooleanExtra(Extras.BACKGROUND.getTitle(), false)
                            backgroundMode = mode
                        }
                        Actions.UNBIND -> {
                            // Runs the same pause-unless-background rule as a real unbind, but
                            // does not detach any bound client.
                            onUnbind(null)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()


        exoPlayer = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector(this)).build().apply {
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        }

        // The callback receives the new index from PlayerListener and forwards it only if a
        // listener is set.
        player.addListener(PlayerListener(player) { playerDiffListener?.onCurrentIndexChanged(it) })

        mediaSession = MediaSessionCompat(this, "TelevzrPlayerSession")
        mediaSession?.isActive = true

        // The `!!` cannot fail here because the session was assigned two lines above.
        mediaSessionConnector = MediaSessionConnector(mediaSession!!).apply {
            setPlayer(player)
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(Actions.PLAY.getAction())
        intentFilter.addAction(Actions.PAUSE.getAction())
        intentFilter.addAction(Actions.SEEK_TO_ITEM.getAction())
        intentFilter.addAction(Actions.SEEK_TO_POSITION.getAction())
        intentFilter.addAction(Actions.BACKGROUND.getAction())
        intentFilter.addAction(Actions.UNBIND.getAction())
        // Broadcasts are delivered only from senders that hold this permission.
        registerReceiver(receiver, intentFilter, "$packageName.permission.CONTROL", null)
    }

    override fun onDestroy() {
        // Unregistering first means no broadcast can reach the player once it has been released.
        unregisterReceiver(receiver)
        mediaSession?.release()
        exoPlayer.release()
        super.onDestroy()

    }


    private fun buildNotification(playbackStatus: PlaybackStatus) {

    }

    /**
     * Returns the same binder to every client.
     */
    override fun onBind(intent: Intent): IBinder? = binder

    override fun onUnbind(intent: Intent?): Boolean {
        if (backgroundMode.not()) {
            exoPlayer.playWhenReady = false
        }
        return super.onUnbind(intent)
    }

    fun seekTo(mills: Long) {
        player.seekTo(mills)
    }

    /**
     * Replaces any earlier listener, so only one receives index changes.
     */
    fun setListener(listener: PlayerDiffListener) {
        playerDiffListener = listener
    }


}
