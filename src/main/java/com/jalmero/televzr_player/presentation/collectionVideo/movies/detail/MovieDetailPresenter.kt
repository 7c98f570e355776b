/*
 * Loads one movie for the detail screen and starts its playback. attachView must run first: it
 * attaches the view, then builds the movie LiveData and hands it to the view to observe.
 * onPlayClick reads that LiveData's current value and pushes the movie into the shared playlist,
 * while onBackClick only asks the router to go back.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.detail

import androidx.lifecycle.LiveData
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.toMovie
import com.jalmero.televzr_player.presentation.models.toPresentMovie
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper

class MovieDetailPresenter(
    private val movieUseCase: MovieUseCase,
    private val playListUseCase: PlayListUseCase,
    private val router: MovieDetailContract.Router
) :
    BasePresenter<MovieDetailContract.View>(), MovieDetailContract.Presenter {
    /**
     * Set only in loadMovie, so calling onPlayClick before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var movie: LiveData<PresentMovie>

    override fun attachView(view: MovieDetailContract.View, id: Long) {
        super.attachView(view)
        loadMovie(id)
    }

    override fun onPlayClick() {
        // Does nothing while the LiveData holds no value yet, for example before the first load
        // has emitted.
        movie.value?.toMovie()?.let { media ->
            playListUseCase.apply {
                updateCurrentItem(media)
                PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
                // The player's list is replaced with just this one movie's id.
                replacePlayerPlayListVideos(listOf(movie.value!!.id))
            }
        }
    }

    override fun onBackClick() {
        router.goBack()
    }

    private fun loadMovie(id: Long) {
        movie = movieUseCase.getMovieById(id).switchToMutable { it.toPresentMovie() }
        view?.updateMovieInfo(movie)
    }
}
