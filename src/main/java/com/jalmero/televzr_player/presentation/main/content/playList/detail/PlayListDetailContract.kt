/*
 * Groups the view, presenter and router roles for the playlist detail screen. The presenter passes
 * LiveData sources to the view, which observes them. The view reports clicks back through the
 * presenter, and the router handles leaving the screen.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.detail

import androidx.lifecycle.LiveData

import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.PresentPlayList

interface PlayListDetailContract {

    interface View : BaseContract.View {

        /**
         * The view subscribes to this LiveData itself, so later changes to the playlist reach it
         * without another call.
         */
        fun updatePlayListState(playList: LiveData<PresentPlayList>)

        fun updatePlayListMedia(tracks: LiveData<List<PresentMedia>>)


        /**
         * update shuffle state
         */
        fun updateShuffleOffState()

        fun updateShuffleOnState()

        /**
         * Unlike the explicit on and off variants, this takes no argument and leaves the view to
         * decide which state to show.
         */
        fun updateShufleState()


        /**
         * start playing the given media
         */

        fun startPlay(contentItem: PresentMedia)


        /**
         * update media list state
         */

        fun fetchMedia(media: LiveData<List<PresentMedia>>, onReceive: ((List<PresentMedia>) -> Unit))

        /**
         * update image
         */
        fun updateImage(source: LiveData<List<String>?>)

        /**
         * Takes a single PlayedState value, not a LiveData stream, so the caller must push each
         * change.
         */
        fun handlePlayedState(state: PlayedState)


        /**
         * observing current playList
         */

        fun observeCurrentPlayList(playList: LiveData<PresentPlayList>)



    }

    interface Presenter : BaseContract.Presenter<View> {

        /**
         * Takes the concrete fragment and the playlist id, unlike the interface-typed attachView
         * from the base contract.
         */
        fun attachView(view: PlayListDetailFragment, id: Long)

        fun onBackClick()

        fun onPlayClicked()

        fun onTrackClick(item: PresentMedia)

        fun onTrackMoreClick(contentItem: PresentMedia)

        /**
         * Shuffle changes go through this presenter call, and the view is told the result through
         * its updateShuffle methods.
         */
        fun onShuffleModeClicked()

        fun onCurrentPlayListChanged()

    }

    interface Router {
        /**
         * The only navigation this screen's router offers.
         */
        fun goBack()
    }
}
