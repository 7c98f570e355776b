/*
 * Defines the show detail screen's contract: the presenter is attached with its view and a show
 * id, pushes show LiveData to the view, handles back clicks, and a router returns.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

interface ShowDetailContract {
    interface View : BaseContract.View {
        fun updateShowInfo(show: LiveData<PresentTVShow>)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun attachView(view: View, id: Long)

        fun onBackClick()
    }

    interface Router {
        fun goBack()
    }
}
