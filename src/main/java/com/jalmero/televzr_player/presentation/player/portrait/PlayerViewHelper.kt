/*
 * Runs a custom control overlay over an ExoPlayer PlayerView. It wires taps, double-taps, buttons,
 * scrubbing and the speed spinner to the player, and writes player state back into button icons,
 * alpha values and time labels. The private state setters for shuffle, repeat and play/pause each
 * store the value, re-show the controls (which restarts a 2.5-second auto-hide), apply the value
 * to the player and then fire the matching callback. While playback is resumed, two Rx interval
 * streams run on the main thread: one refreshes the time bar every 100 ms and one refreshes the
 * text labels every second. Pausing disposes both streams, and setPlayer supplies the player that
 * every other method reads through a nullable reference.
 */
package com.jalmero.televzr_player.presentation.player.portrait

import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.gartalio.symmetricspinner.SymmetricSpinner
import com.gartalio.symmetricspinner.common.Speed
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.jalmero.playerview.common.ButtonsShowState
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.RepeatState
import com.jalmero.playerview.common.disabled
import com.jalmero.playerview.common.enabled
import com.jalmero.playerview.common.moveToNext
import com.jalmero.playerview.common.next
import com.jalmero.playerview.common.other
import com.jalmero.playerview.common.rewind
import com.jalmero.playerview.common.setDoubleClickListener
import com.jalmero.playerview.common.setVisibleClick
import com.jalmero.playerview.common.visible
import com.jalmero.televzr_player.presentation.player.R
import com.jalmero.televzr_player.presentation.player.show
import com.jalmero.televzr_player.presentation.player.hide
import com.jalmero.televzr_player.presentation.player.forceHide
import com.jalmero.televzr_player.presentation.player.base.NowPlayingContract
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Each accessor runs findViewById on every read and caches nothing, so it works on any parent that
 * contains these ids.
 */
private val ViewGroup.buttonsMask: View get() = findViewById(R.id.buttonsMask)
private val ViewGroup.btnPlay: AppCompatImageView get() = findViewById(R.id.btnPlay)
private val ViewGroup.btnNext: AppCompatImageView get() = findViewById(R.id.btnNext)
private val ViewGroup.btnPrev: AppCompatImageView get() = findViewById(R.id.btnPrev)
private val ViewGroup.btnRepeat: AppCompatImageView get() = findViewById(R.id.btnRepeat)
private val ViewGroup.btnShuffle: AppCompatImageView get() = findViewById(R.id.btnShuffle)
private val ViewGroup.timeBar: DefaultTimeBar get() = findViewById(R.id.timeBar)
private val ViewGroup.speed: SymmetricSpinner get() = findViewById(R.id.speed)
private val ViewGroup.titleText: TextView get() = findViewById(R.id.titleText)
private val ViewGroup.allTime: TextView get() = findViewById(R.id.allTime)
private val ViewGroup.currentTime: TextView get() = findViewById(R.id.currentTime)
private val ViewGroup.simplePlayerView: PlayerView get() = findViewById(R.id.simplePlayerView)
private val ViewGroup.clickableZone: View get() = findViewById(R.id.clickableZone)
private val ViewGroup.playerViewContainer: CardView get() = findViewById(R.id.playerViewContainer)

/**
 * Owns no views. It reads all of them through playerViewParent, and it calls the presenter only
 * when playback switches to resumed.
 */
class PlayerViewHelper(
    private val playerViewParent: ViewGroup,
    private val presenter: NowPlayingContract.Presenter
) {

    // Starts as SHOW, so show() does nothing until a hide has happened. forceShow() skips this
    // check.
    private var buttonVisible = ButtonsShowState.SHOW
    var onButtonsShowStateChanged: ((ButtonsShowState) -> Unit)? = null
    private var shuffleState = OnOffState.OFF
    // Also read by showButtons for the repeat button alpha and passed to rewind on double-tap.
    internal var repeatState = RepeatState.OFF
    private var playedState = PlayedState.PAUSED
    // Called in the order they were added after every setPlayedState call. The list has no removal
    // method.
    private val playedStateListeners = arrayListOf<((PlayedState) -> Unit)>()
    // Holds only the pending auto-hide timer. It is cleared on every SHOW, so at most one
    // countdown is pending.
    private val disposables = CompositeDisposable()

    var onPrevClick: (() -> Unit)? = null
    var onNextClick: (() -> Unit)? = null

    companion object {
        private const val TIME_PATTERN = "HH:mm:ss"
        private const val PROGRESS_BAR_INTERVAL = 100L
        private const val PROGRESS_TEXT_INTERVAL = 1L
        /**
         * Double-tap seek step in milliseconds, so each double-tap moves 10 seconds.
         */
        private const val REWIND_INTERVAL = 10000L
        private const val ALPHA_OFF_STATE = 0.4f
        private const val ALPHA_ON_STATE = 1f
        private const val KEY_CURRENT_SPEED = "KEY_CURRENT_SPEED"

        const val MEDIUM_DURATION = 500L
        const val DEFAULT_DURATION = 200L

        private const val PLAYER_NOTIFICATION_ID = 1489
        private const val ALPHA_HIDE_STATE = 0f
        private const val HIDE_STATE_TRANSLATION = 500f

        private const val ACTION_FIRST = 0
        private const val ACTION_SECOND = 1
        private const val ACTION_THREE = 2

        private const val ACTION_PREV = "ACTION_PREV"
        private const val ACTION_PLAY = "ACTION_PLAY"
        private const val ACTION_NEXT = "ACTION_NEXT"
        private const val ACTION_PAUSE = "ACTION_PAUSE"
    }

    internal var player: SimpleExoPlayer? = null
    // A non-null value means the progress timers are running. The scrub listener relies on this,
    // so unSubscribeFromTimer must null it.
    internal var timerDisposable: Disposable? = null
    private var secondTimerDisposable: Disposable? = null
    // Each subscription starts its own count from zero. The periodic code runs on the main thread
    // only because of the observeOn in subscribeToTimer.
    private val timer = Observable.interval(PROGRESS_BAR_INTERVAL, TimeUnit.MILLISECONDS)
    private val secondTimer = Observable.interval(PROGRESS_TEXT_INTERVAL, TimeUnit.SECONDS)

    // Fallback total shown in allTime while the player reports a negative (unknown) duration.
    internal var tempDuration: Long = -1
    private var background: Int = -1
    private var collapsed: Boolean = true
    // Read by hideButtons to choose forceHide over the animated hide. forceHide() sets it only for
    // the length of one call.
    var force = false

    private fun setButtonVisible(value: ButtonsShowState) {
        buttonVisible = value
        when (value) {
            ButtonsShowState.SHOW -> {
                // Disposes any earlier countdown, so repeated SHOW calls restart the 2.5 s delay
                // instead of stacking several hides.
                disposables.clear()
                // Auto-hide the controls after 2.5 seconds
                Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onNext = {
                        if (buttonVisible != ButtonsShowState.HIDE) {
                            // Re-enters this method with HIDE. That branch never touches
                            // disposables, so the running subscription is not disposed from inside
                            // itself.
                            setButtonVisible(ButtonsShowState.HIDE)
                        }
                    })
                    .addTo(disposables)
                playerViewParent.showButtons()
                // Only landscape animates the time bar, speed spinner and title. In portrait they
                // are just made visible, and the HIDE branch leaves them on screen.
                if (playerViewParent.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    playerViewParent.timeBar.show()
                    playerViewParent.speed.show()
                    playerViewParent.titleText.show(alpha = 0.6f)
                } else {
                    playerViewParent.timeBar.visible()
                    playerViewParent.speed.visible()
                }
            }
            ButtonsShowState.HIDE -> {
                playerViewParent.hideButtons()
                if (playerViewParent.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    playerViewParent.timeBar.hide()
                    playerViewParent.speed.hide()
                    playerViewParent.titleText.hide()
                }
            }
        }
        // Fires on every call, including when the state did not change, as with forceShow or
        // moveToPrev.
        onButtonsShowStateChanged?.invoke(value)
    }

    private fun ViewGroup.showButtons() {
        buttonsMask.show()
        btnPlay.show()
        btnNext.show()
        btnPrev.show()
        btnRepeat.show(repeatState.alpha)
        // An enabled shuffle shows at full alpha and a disabled one at 0.4, so an off state looks
        // dimmed.
        btnShuffle.show(if (shuffleState == OnOffState.ON) ALPHA_ON_STATE else ALPHA_OFF_STATE)
    }

    private fun ViewGroup.hideButtons() {
        if (force) {
            buttonsMask.forceHide()
            btnPlay.forceHide()
            btnNext.forceHide()
            btnPrev.forceHide()
            btnRepeat.forceHide()
            btnShuffle.forceHide()
        } else {
            buttonsMask.hide()
            btnPlay.hide()
            btnNext.hide()
            btnPrev.hide()
            btnRepeat.hide()
            btnShuffle.hide()
        }
    }

    // Restarts both tickers. For example, at position 30000 ms of 120000 ms the bar is set to
    // 30000 and the listener gets 0.25. The duration > 0 check skips the division while the
    // duration is unknown, and exceptions are ignored so the ticker keeps running.
    internal fun applyTimer() {
        subscribeToTimer({
            try {
                val currentTime = player?.currentPosition ?: 0
                val duration = player?.duration ?: 0
                playerViewParent.timeBar.setPosition(currentTime)
                playerViewParent.timeBar.setDuration(duration)
                if (duration > 0) {
                    customDrawPercentListener?.invoke(currentTime.toFloat() / duration)
                }
            } catch (e: Exception) {
            }
        },
            {
                updateCurrentTime()
                // A null or non-positive duration formats to an empty string, so allTime goes
                // blank until the duration is known.
                playerViewParent.allTime.text = player?.duration.asString()
            })
    }

    var onSpeedChanged: ((Float) -> Unit)? = null
    var onShuffleStateChanged: ((OnOffState) -> Unit)? = null
    var onRepeatStateChanged: ((RepeatState) -> Unit)? = null
    var customDrawPercentListener: ((Float) -> Unit)? = null

    var onCollapsedClick: (() -> Unit)? = null

    // Unsubscribes first, so calling applyTimer repeatedly never leaves an older pair of tickers
    // running.
    private fun subscribeToTimer(onPeriod: () -> Unit, onSecond: () -> Unit) {
        unSubscribeFromTimer()
        timerDisposable = timer
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onPeriod()
            }
        secondTimerDisposable = secondTimer
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onSecond()
            }
    }

    // Nulling both fields after disposing is what marks the timers as stopped for the scrub
    // listener and subscribeToTimer.
    internal fun unSubscribeFromTimer() {
        if (timerDisposable?.isDisposed?.not() == true) {
            timerDisposable?.dispose()
        }
        if (secondTimerDisposable?.isDisposed?.not() == true) {
            secondTimerDisposable?.dispose()
        }
        secondTimerDisposable = null
        timerDisposable = null
    }

    fun hide() {
        if (buttonVisible != ButtonsShowState.HIDE) {
            setButtonVisible(ButtonsShowState.HIDE)
        }
    }

    // The force flag is set and cleared around a single synchronous call, so only this hide uses
    // the non-animated path.
    fun forceHide() {
        if (buttonVisible != ButtonsShowState.HIDE) {
            force = true
            setButtonVisible(ButtonsShowState.HIDE)
            force = false
        }
    }

    fun show() {
        if (buttonVisible != ButtonsShowState.SHOW) {
            setButtonVisible(ButtonsShowState.SHOW)
        }
    }

    fun forceShow() {
        setButtonVisible(ButtonsShowState.SHOW)
    }

    // Shows the controls first and then steps back. Exceptions from the player are printed and
    // swallowed.
    fun moveToPrev() {
        try {
            setButtonVisible(ButtonsShowState.SHOW)
            player?.previous()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setShuffleState(value: OnOffState) {
        shuffleState = value
        // The state is stored before re-showing, so showButtons already draws the new shuffle
        // alpha.
        setButtonVisible(ButtonsShowState.SHOW)
        when (value) {
            OnOffState.OFF -> {
                playerViewParent.btnShuffle.disabled()
            }
            OnOffState.ON -> {
                playerViewParent.btnShuffle.enabled()
            }
        }
        player?.shuffleModeEnabled = value == OnOffState.ON
        onShuffleStateChanged?.invoke(value)
    }

    private fun setRepeatState(value: RepeatState) {
        repeatState = value
        setButtonVisible(ButtonsShowState.SHOW)
        playerViewParent.btnRepeat.setImageResource(repeatState.icon)
        playerViewParent.btnRepeat.alpha = repeatState.alpha
        // repeatState.playerState gives the ExoPlayer repeat mode, so the icon, alpha and player
        // mode all come from one enum value.
        player?.repeatMode = repeatState.playerState
        onRepeatStateChanged?.invoke(value)
    }

    internal fun setPlayedState(value: PlayedState) {
        playedState = value
        // The controls are re-shown only while expanded, so play/pause in the collapsed player
        // does not pop up the overlay.
        if (!collapsed) {
            setButtonVisible(ButtonsShowState.SHOW)
        }
        when (value) {
            PlayedState.RESUMED -> {
                // Only the resumed branch notifies the presenter. It also keeps the screen awake
                // and starts the tickers, and pausing undoes those last two.
                presenter.handlePlay()
                playerViewParent.keepScreenOn = true
                playerViewParent.btnPlay.setImageResource(R.drawable.ic_pause_round_player)
                applyTimer()
            }
            PlayedState.PAUSED -> {
                playerViewParent.keepScreenOn = false
                playerViewParent.btnPlay.setImageResource(R.drawable.ic_play_round_player)
                unSubscribeFromTimer()
            }
        }
        // Listeners get the new state after the icon and timers are updated.
        playedStateListeners.forEach { listener -> listener.invoke(value) }
    }

    fun play() {
        setPlayedState(PlayedState.RESUMED)
    }

    fun pause() {
        setPlayedState(PlayedState.PAUSED)
    }

    fun setShuffle(shuffle: OnOffState) {
        setShuffleState(shuffle)
    }

    fun setRepeat(repeat: RepeatState) {
        setRepeatState(repeat)
    }

    fun setSpeed(value: Float) {
        // The !! throws if the value does not match a Speed entry.
        playerViewParent.speed.updateSpeed(Speed.fromValue(value)!!)
    }

    // Stores the fallback before refreshing, so resetTime can show it while the player's duration
    // is still negative.
    fun updateDuration(duration: Long) {
        tempDuration = duration
        resetTime()
    }

    fun setPlayer(player: SimpleExoPlayer) {
        this.player = player
        playerViewParent.simplePlayerView.player = player
        // Each call registers a new listener on the given player.
        player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(reason: Int) {
                super.onPositionDiscontinuity(reason)
                resetTime()
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // On end of playback the state goes to paused and the position returns to 0, so
                // the next play starts from the beginning.
                if (playbackState == Player.STATE_ENDED) {
                    setPlayedState(PlayedState.PAUSED)
                    player.seekTo(0)
                }
            }
        })
        // Fills the current-time label right away, which shows "00:00" at position 0.
        updateCurrentTime()
    }

    fun setOtherPlayedState() {
        setPlayedState(playedState.other())
    }

    fun addPlayedStateListener(listener: ((PlayedState) -> Unit)) {
        playedStateListeners.add(listener)
    }

    private fun resetTime() {
        // Posted to the time bar's message queue, so the update runs on the UI thread even when a
        // player callback triggers it.
        playerViewParent.timeBar.post {
            playerViewParent.timeBar.setDuration(player?.duration ?: 0)
            playerViewParent.timeBar.setPosition(player?.currentPosition ?: 0)
            playerViewParent.allTime.text = (if ((player?.duration ?: -1) < 0) {
                tempDuration
            } else {
                player?.duration
            }).asString()
            updateCurrentTime()
        }
    }

    internal fun updateCurrentTime() {
        val currentTime = player?.currentPosition.asString()
        // asString returns "" for a null or zero position, which this line turns into "00:00".
        playerViewParent.currentTime.text = if (currentTime.isEmpty()) "00:00" else currentTime
    }

    // Non-positive or null input gives "". For example, 125000 ms gives 2 min 5 s, so "02:05".
    // 3725000 ms gives 62 minutes, which is 60 or more, so it is split into 1 hour 2 minutes 5
    // seconds: "01:02:05".
    internal fun Long?.asString(): String {
        val millis = this
        if (millis != null && millis > 0) {
            var minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minutes))
            return if (minutes.toInt() >= 60) {
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours))
                val time = "${if (hours < 10) "0$hours" else hours.toString()}:${
                    if (minutes < 10) {
                        "0$minutes"
                    } else minutes.toString()
                }:${if (seconds < 10) "0$seconds" else seconds.toString()}"
                Log.d("myLog", "time: $time")
                return time
            } else {
                "${if (minutes < 10) "0$minutes" else minutes.toString()}:${
                    if (seconds < 10) {
                        "0$seconds"
                    } else seconds.toString()
                }"
            }
        }
        return ""
    }

    fun init() {
        // Turns off the built-in controller so that only this overlay handles input.
        playerViewParent.simplePlayerView.useController = false
        playerViewParent.clickableZone.setDoubleClickListener { x ->
            val rewindInterval: Long =
                if (x > playerViewParent.clickableZone.width.toFloat() / 2) {
                    REWIND_INTERVAL
                } else -REWIND_INTERVAL
            val result = player?.rewind(rewindInterval, repeatState) == true
            if (result) this@PlayerViewHelper.setPlayedState(PlayedState.PAUSED)
        }
        playerViewParent.clickableZone.setOnClickListener {
            if (collapsed) {
                onCollapsedClick?.invoke()
            } else {
                setButtonVisible(buttonVisible.other())
            }
        }
        // A tap opens the collapsed player through onCollapsedClick when PlayerHelper reports
        // COLLAPSED, and otherwise toggles the controls.
        playerViewParent.clickableZone.setOnClickListener {
            if (PlayerHelper.playerState == PlayerState.COLLAPSED) {
                onCollapsedClick?.invoke()
            } else {
                setButtonVisible(buttonVisible.other())
            }
        }
        // The second handler forwards to the tap zone, so that case behaves like a tap on the
        // video.
        playerViewParent.btnShuffle.setVisibleClick({
            setShuffleState(shuffleState.other())
        }, {
            playerViewParent.clickableZone.performClick()
        })
        playerViewParent.btnRepeat.setVisibleClick({
            setRepeatState(repeatState.next())
        }, {
            playerViewParent.clickableZone.performClick()
        })
        playerViewParent.btnPrev.setVisibleClick({
            // A caller-set onPrevClick replaces the built-in previous action. onNextClick below
            // does the same for next.
            if (onPrevClick == null) {
                moveToPrev()
            } else {
                onPrevClick!!.invoke()
            }
        }, {
            playerViewParent.clickableZone.performClick()
        })
        playerViewParent.btnNext.setVisibleClick({
            if (onNextClick == null) {
                setButtonVisible(ButtonsShowState.SHOW)
                player?.moveToNext()
            } else {
                onNextClick!!.invoke()
            }
        }, {
            playerViewParent.clickableZone.performClick()
        })
        playerViewParent.btnPlay.setVisibleClick({
            setOtherPlayedState()
        }, {
            playerViewParent.clickableZone.performClick()
        })
        playerViewParent.speed.setOnSpeedChangedListener { speed ->
            val value = speed.getName(playerViewParent.context).toFloat()
            val playbackParameters = PlaybackParameters(value, 1f)
            player?.playbackParameters = playbackParameters
            onSpeedChanged?.invoke(value)
        }
        if (playerViewParent.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Both orientations use CENTER, which maps to the fixed-height resize mode.
            setVideoScaleType(PlayerResizeMode.CENTER)
        } else {
            setVideoScaleType(PlayerResizeMode.CENTER)
        }
        playerViewParent.timeBar.addListener(makeSimpleScrubListener { position ->
            if (timerDisposable != null) {
                unSubscribeFromTimer()
                player?.seekTo(position)
                playerViewParent.timeBar.postDelayed({
                    applyTimer()
                }, DEFAULT_DURATION)
            } else {
                player?.seekTo(position)
            }
        })
    }

    fun setCollapsed(collapsed: Boolean) {
        this.collapsed = collapsed
        if (collapsed) {
            setVideoScaleType(PlayerResizeMode.CENTER)
            // The collapsed and expanded states differ only in the card's corner radius, which
            // comes from the dimension resources.
            playerViewParent.playerViewContainer.radius = playerViewParent.resources.getDimension(R.dimen.collapsed_corners)
        } else {
            setVideoScaleType(PlayerResizeMode.CENTER)
            playerViewParent.playerViewContainer.radius =
                playerViewParent.resources.getDimension(R.dimen.expanded_corners)
        }
    }

    // Start, move and stop all report a seek position, and a canceled stop reports nothing.
    private fun makeSimpleScrubListener(onPositionChanged: (position: Long) -> Unit): TimeBar.OnScrubListener {
        return object : TimeBar.OnScrubListener {
            override fun onScrubMove(timeBar: TimeBar?, position: Long) {
                onPositionChanged.invoke(position)
            }

            override fun onScrubStart(timeBar: TimeBar?, position: Long) {
                onPositionChanged.invoke(position)
            }

            override fun onScrubStop(timeBar: TimeBar?, position: Long, canceled: Boolean) {
                if (!canceled) onPositionChanged.invoke(position)
            }
        }
    }

    private fun setVideoScaleType(resizeMode: PlayerResizeMode) {
        playerViewParent.simplePlayerView.resizeMode = resizeMode.resizeMode
    }

    private enum class PlayerResizeMode(val resizeMode: Int) {
        /**
         * With FIXED_HEIGHT the view's height is kept and its width follows the video's aspect
         * ratio. ZOOM fills the view and crops.
         */
        CENTER(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT), ZOOM(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
    }

}
