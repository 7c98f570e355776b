/*
 * Groups the view, presenter and router types for the movie context menu. The view and presenter
 * reuse the generic media contract, fixed to PresentMovie.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.contextMenu

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextContract
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie

interface MovieContextMenuContract {
    interface View : MediaContextContract.View<PresentMovie>

    interface Presenter : MediaContextContract.Presenter<PresentMovie>

    interface Router {
        fun navigateToMovieEditMeta(id: Long)
        fun goBack()
    }
}
