/*
 * Loads a show by id when a view attaches and hands the view a mapped LiveData of it. Back clicks
 * are forwarded to the router. Each attach replaces the stored LiveData with a new one.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailInfo

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.toPresentTVShow
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

class ShowDetailInfoPresenter(
    private val showUseCase: ShowUseCase,
    private val router: ShowDetailInfoContract.Router
) : BasePresenter<ShowDetailInfoContract.View>(),
    ShowDetailInfoContract.Presenter {
    private lateinit var show: LiveData<PresentTVShow>

    override fun attachView(view: ShowDetailInfoContract.View, id: Long) {
        super.attachView(view)
        loadTVShow(id)
    }

    private fun loadTVShow(id: Long) {
        // The loaded show is converted to the presentation model through toPresentTVShow. show
        // must be assigned before it is read, since reading an unassigned lateinit throws.
        show = showUseCase.getShowById(id).switchToMutable {
            it.toPresentTVShow()
        }
        // Nothing is pushed if no view is attached at this point.
        view?.updateShowInfo(show)
    }

    override fun onBackClick() {
        router.navigateToShows()
    }
}
