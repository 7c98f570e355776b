/*
 * Loads genres each time a view attaches and maps them to presentation models sorted by name. It
 * flags the first genre of each starting letter and passes the resulting LiveData to the view. A
 * tapped genre is routed to its detail screen by id.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre

import com.jalmero.televzr_player.domain.usecases.usecase.audio.GenreUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.models.toPresentGenre

class GenrePresenter(
    private val router: GenreContract.Router,
    private val genreUseCase: GenreUseCase
) : BasePresenter<GenreContract.View>(),
    GenreContract.Presenter {

    override fun attachView(view: GenreContract.View) {
        super.attachView(view)
        loadGenres()
    }

    private fun loadGenres() {
        val result = genreUseCase.getGenres().switchToMutable {
            // Sorting by name puts genres with the same first character next to each other, which
            // the marking loop depends on.
            it.map { it.toPresentGenre() }.sortedBy { it.name }.apply {
                // Mark the first genre of each starting letter
                var previousLetter = ""
                forEach {
                    // Compares only with the previous genre, case-sensitively, so the list is
                    // sorted by name first; an empty name throws here.
                    if (it.name[0].toString() != previousLetter) {
                        previousLetter = it.name[0].toString()
                        it.firstLetter = true
                    }
                }
            }
        }
        // With no attached view the result is dropped.
        view?.updateGenres(result)
    }

    override fun onGenreClicked(genre: PresentGenre) {
        router.navigateToGenreDetail(genre.id)
    }
}
