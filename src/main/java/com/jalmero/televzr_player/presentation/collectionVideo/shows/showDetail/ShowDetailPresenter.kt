/*
 * Serves the show detail screen. attachView stores the view and turns the use case's lookup of the
 * show into a LiveData of PresentTVShow, which the view observes. Back clicks go straight to the
 * router.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.toPresentTVShow
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

class ShowDetailPresenter(
    private val router: ShowDetailContract.Router,
    private val showUseCase: ShowUseCase
) : BasePresenter<ShowDetailContract.View>(),
    ShowDetailContract.Presenter {

    private lateinit var show: LiveData<PresentTVShow>

    override fun attachView(view: ShowDetailContract.View, id: Long) {
        super.attachView(view)

        loadTVShow(id)
    }

    override fun onBackClick() {
        router.goBack()
    }

    private fun loadTVShow(id: Long) {
        // Every attach builds a new LiveData, replacing the one held from any earlier attach.
        show = showUseCase.getShowById(id).switchToMutable {
            it.toPresentTVShow()
        }

        // This runs after super.attachView, so the view is normally set here.
        view?.updateShowInfo(show)
    }
}
