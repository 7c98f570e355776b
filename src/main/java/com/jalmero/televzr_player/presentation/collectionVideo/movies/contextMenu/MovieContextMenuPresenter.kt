/*
 * Carries out the movie context menu's actions on the movie held in the inherited item. Playlist
 * removal and addition go to PlayListUseCase, deletion goes to MovieUseCase, and editing goes to
 * the router. The permission objects are passed straight to the MediaContextPresenter base.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.contextMenu

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.tbruyelle.rxpermissions2.RxPermissions

class MovieContextMenuPresenter(
    private val movieUseCase: MovieUseCase,
    private val router: MovieContextMenuContract.Router,
    private val rxPermissions: RxPermissions,
    private val permissions: List<String>,
    private val playListUseCase: PlayListUseCase
) : MediaContextPresenter<PresentMovie>(rxPermissions, permissions), MovieContextMenuContract.Presenter {

    /**
     * Every action below requires item to be set; on null, !! throws NullPointerException.
     */
    override fun onRemoveFromPlayListClick() {
        playListUseCase.removeVideoFromPlayLists(
            videoId = item!!.id
        )
    }

    override fun onDeleteConfirmed() {
        // The deletion starts only when subscribed, and no result or error is handled here.
        movieUseCase.removeMovieById(item!!.id).subscribe()
    }

    override fun onAddToPlayList(playListId: Long, itemId: Long) {
        // This reads the itemId argument rather than item, so it never touches the held movie.
        playListUseCase.addVideosToPlayList(playListId, listOf(itemId))
    }

    override fun onEditClick() = router.navigateToMovieEditMeta(item!!.id)
}
