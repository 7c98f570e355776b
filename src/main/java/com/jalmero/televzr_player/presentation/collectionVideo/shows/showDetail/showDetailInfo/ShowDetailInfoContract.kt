/*
 * Links the show info screen to its presenter and to navigation. The presenter is attached with a
 * show id, pushes a LiveData of the show to the view, and passes back clicks to the router.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailInfo

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

interface ShowDetailInfoContract {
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
