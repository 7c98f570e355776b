/*
 * Presents the TV-show list. Each attach loads the shows from ShowUseCase, maps them to
 * PresentTVShow and hands them to the view, while item clicks go to the router as navigation by
 * show id.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows

import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.toPresentTVShow
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

class ShowsPresenter (
    private val router: ShowsContract.Router,
    private val showUseCase: ShowUseCase
) : BasePresenter<MediaListContract.View<PresentTVShow>>(),
    ShowsContract.Presenter {

    override fun attachView(view: MediaListContract.View<PresentTVShow>) {
        super.attachView(view)

        // This runs after the base attachView, so every attach reloads the list.
        loadShows()
    }

    private fun loadShows() {
        // The lambda converts each domain show in the list to a PresentTVShow through
        // toPresentTVShow.
        val data = showUseCase.getShows().switchToMutable { list ->
            list.map { it.toPresentTVShow() }
        }
        // If view is null, the mapped data is not delivered.
        view?.updateItems(data)
    }

    override fun onItemClick(item: PresentTVShow) {
        router.navigateToTVShowDetails(item.id)
    }
}
