/*
 * Declares the roles of the genre screen: the view receives a LiveData list of genres, the
 * presenter handles a click on one genre, and the router opens a genre's detail by its id.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.audio.PresentGenre

interface GenreContract {
    interface View : BaseContract.View {
        fun updateGenres(list: LiveData<List<PresentGenre>>)
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun onGenreClicked(genre: PresentGenre)
    }

    interface Router {
        fun navigateToGenreDetail(id: Long)
    }
}
