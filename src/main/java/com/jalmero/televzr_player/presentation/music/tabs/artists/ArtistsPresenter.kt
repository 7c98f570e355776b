/*
 * Presents the artist list. When a view attaches, it fetches artists from ArtistUseCase, maps each
 * one to PresentArtist and sends the list to the view. Item clicks are routed to the artist screen
 * by id.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists

import com.jalmero.televzr_player.domain.usecases.usecase.audio.ArtistUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.models.toPresentArtist

class ArtistsPresenter(
    private val router: ArtistsContract.Router,
    private val artistUseCase: ArtistUseCase
) : BasePresenter<MediaListContract.View<PresentArtist>>(), ArtistsContract.Presenter {

    override fun onItemClick(item: PresentArtist) {
        router.navigateToArtist(id = item.id)
    }

    override fun attachView(view: MediaListContract.View<PresentArtist>) {
        super.attachView(view)

        // This runs on every attach, so each reattach reloads the whole list.
        loadArtists()
    }

    private fun loadArtists() {
        val data = artistUseCase.getArtists()
                .switchToMutable { it.map { artist -> artist.toPresentArtist() } }

        // If no view is attached, the safe call skips the update and the mapped list is dropped.
        view?.updateItems(data)
    }
}
