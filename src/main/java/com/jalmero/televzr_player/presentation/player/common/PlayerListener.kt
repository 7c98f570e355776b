/*
 * Listens to an ExoPlayer and forwards a single event: after a position discontinuity it passes
 * the player's current window index to the onPositionChanged callback. Every other callback is
 * empty or only writes a debug log line under the tag myLog.
 */
package com.jalmero.televzr_player.presentation.player.common

import android.util.Log

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

class PlayerListener(private val player: ExoPlayer, private val onPositionChanged: (Int) -> Unit) : Player.Listener {

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

    }

    /**
     * This is not an override, so it runs only if other code calls it directly.
     */
    fun onSeekProcessed() {
        Log.d("myLog", "onSeekProcessed")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    /**
     * The index is read from the player when the call happens and the reason is ignored, so any
     * discontinuity, e.g. an advance from window 2 to 3, calls onPositionChanged(3).
     */
    override fun onPositionDiscontinuity(reason: Int) {
        onPositionChanged(player.currentWindowIndex)
    }

    override fun onTracksChanged(tracks: com.google.android.exoplayer2.Tracks) {

    }

    override fun onPlayerError(error: com.google.android.exoplayer2.PlaybackException) {

    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        Log.d("myLog", "onTimelineChanged")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.d("myLog", "onPlayerStateChanged")
    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

}
