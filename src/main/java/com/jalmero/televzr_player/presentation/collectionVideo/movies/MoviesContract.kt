/*
 * Declares what the movie list's presenter and router must offer, with the presenter typed to
 * PresentMovie items.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie

interface MoviesContract {
    interface Presenter: MediaListContract.Presenter<PresentMovie>

    interface Router {
        fun navigateToMovieDetails(id: Long)
        fun goBack()
    }
}
