/*
 * Loads one show for the seasons screen and forwards back clicks to the router. attachView must
 * run before show is read: it maps the use case's data into PresentTVShow and gives the view the
 * resulting LiveData to observe.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.showDetail.showDetailSeasons

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.toPresentTVShow
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

class ShowDetailSeasonsPresenter(
    private val showUseCase: ShowUseCase,
    private val router: ShowDetailSeasonsContract.Router
) : BasePresenter<ShowDetailSeasonsContract.View>(), ShowDetailSeasonsContract.Presenter {

    private lateinit var show: LiveData<PresentTVShow>

    override fun attachView(view: ShowDetailSeasonsContract.View, id: Long) {
        super.attachView(view)

        // Each attach replaces show with a fresh mapped LiveData for the given id. Reading show
        // before the first attach throws.
        show = showUseCase.getShowById(id).switchToMutable { it.toPresentTVShow() }
        view.updateShowInfo(show)
    }

    override fun onBackClick() {
        router.navigateToShows()
    }
}
