/*
 * Declares the movie detail screen's roles. The presenter gets the movie id through attachView,
 * plus back and play clicks. It hands the view a LiveData of the movie. The router declares
 * goBack.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.detail

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie

interface MovieDetailContract {
    interface View : BaseContract.View {
        fun updateMovieInfo(movie: LiveData<PresentMovie>)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun attachView(view: View, id: Long)
        fun onBackClick()
        fun onPlayClick()
    }

    interface Router {
        fun goBack()
    }
}
