/*
 * Supplies the movie list to an attached view and routes item taps to movie details. Attaching
 * triggers loading: the use case's movies are mapped to PresentMovie LiveData and handed to the
 * view, and clicks pass the item id to the router.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.asPresentMovies
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie

class MoviesPresenter(
    private val router: MoviesContract.Router,
    private val movieUseCase: MovieUseCase
) : BasePresenter<MediaListContract.View<PresentMovie>>()
    , MoviesContract.Presenter {

    override fun attachView(view: MediaListContract.View<PresentMovie>) {
        super.attachView(view)
        // Runs on every attach, so each attached view gets its own LiveData.
        loadMovies()
    }

    private fun loadMovies() {
        val data: LiveData<List<PresentMovie>> = movieUseCase.getMovies().asPresentMovies()
        // The safe call skips the update when no view is held.
        view?.updateItems(data)
    }

    override fun onItemClick(item: PresentMovie) {
        router.navigateToMovieDetails(item.id)
    }
}
