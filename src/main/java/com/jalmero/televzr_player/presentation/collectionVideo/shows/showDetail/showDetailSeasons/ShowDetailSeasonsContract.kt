/*
 * Defines the seasons screen's view, presenter and router roles. The presenter is attached with a
 * show id and hands the view a LiveData of the show. It sends back navigation through the Router.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

interface ShowDetailSeasonsContract {

    interface View : BaseContract.View {

        fun updateShowInfo(show: LiveData<PresentTVShow>)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun attachView(view: View, id: Long)
        fun onBackClick()
    }

    interface Router {
        fun navigateToShows()
    }
}
