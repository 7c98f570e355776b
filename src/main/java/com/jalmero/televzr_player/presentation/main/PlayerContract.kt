/*
 * Declares the player screen's MVP roles. The view exposes commands to show or hide the upper
 * view, toggle touch reading and reset the motion layout. It also steps the playlist, reflects
 * repeat, shuffle and pause state, and updates indices, items and the RealmAudio playlist. The
 * presenter takes the matching input: swipes, transport and mode clicks, track index and player
 * state changes, playlist item clicks and video id updates.
 */
package com.jalmero.televzr_player.presentation.main

import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.presentation.base.BaseContract

interface PlayerContract {
    interface View : BaseContract.View {
        fun showUpperView()
        fun hideUpperView()

        fun enabledTouchReader()
        fun disabledTouchReader()
        fun resetMotionLayout()

        fun movePlayListToNext()
        fun movePlayListToPrev()

        fun updateRepeatOnState()
        fun updateRepeatOffState()
        fun updateShuffleOnState()
        fun updateShuffleOffState()

        fun updatePauseState()
        fun updateResumeState()

        fun updatePlayListIndex(index: Int)
        fun updateCurrentPlayedData(index: Int)
        fun updateItemState(item: RealmAudio)
        fun updatePlayerShufle(isShuffled: Boolean)

        fun updatePlayList(files: List<RealmAudio>)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun onSwipeTop()
        fun onUpperViewShowed()

        fun onPrevClick()
        fun onPlayClick()
        fun onNextClick()

        fun onRepeatClick()
        fun onShuffleClick()

        fun onCurrentTrackIndexChanged(index: Int)

        fun onPlayerStateChanged(id: Int)
        fun onPlayListItemClick(item: RealmAudio)

        fun onVideoIdUpdated(videoId: Int)
    }

    interface Router
}
