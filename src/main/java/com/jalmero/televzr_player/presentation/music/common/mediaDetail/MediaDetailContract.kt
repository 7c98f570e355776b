/*
 * Declares the view and presenter sides of a detail screen for one item of type T with its detail
 * entries of type D; the view observes LiveData for the item, its details and the current
 * playlist.
 */
package com.jalmero.televzr_player.presentation.music.common.mediaDetail

import androidx.lifecycle.LiveData

import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio

interface MediaDetailContract {


    interface View<T, D> : BaseContract.View {

        fun observeItem(item: LiveData<T>)
        fun observeItemDetails(itemDetails: LiveData<List<D>>)
        fun observeCurrentPlayList(playList: LiveData<PresentPlayList>)
        fun handlePlayedState(state: PlayedState)

        fun updateShuffleOnState()
        fun updateShuffleOffState()
    }

    interface Presenter<T, D> : BaseContract.Presenter<View<T,D>> {

        /**
         * Binds the view together with the id of the item whose details are shown.
         */
        fun attachView(view: View<T,D>, itemId: Long)

        /**
         * The item parameter defaults to null, so callers may omit it.
         */
        fun onPlayClicked(item: PresentAudio? = null)
        fun onShuffleModeClicked()
        fun onItemClick(item: D)
        fun onCurrentPlayListChanged()
    }

}
