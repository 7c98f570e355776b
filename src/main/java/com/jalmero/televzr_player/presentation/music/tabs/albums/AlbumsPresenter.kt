/*
 * Loads all albums when a view attaches, converts them to PresentAlbum and hands them to the view.
 * Item clicks route to that album's detail screen by id.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums

import com.jalmero.televzr_player.domain.usecases.usecase.audio.AlbumUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.toPresentAlbum

class AlbumsPresenter(
    private val router: AlbumsContract.Router,
    private val albumUseCase: AlbumUseCase
) :
    BasePresenter<MediaListContract.View<PresentAlbum>>(),
    AlbumsContract.Presenter {

    override fun attachView(view: MediaListContract.View<PresentAlbum>) {
        // This must run before loadAlbums, which reads view. The albums are reloaded on every
        // attach.
        super.attachView(view)
        loadAlbums()
    }

    private fun loadAlbums() {
        // getAlbums() is called synchronously here, and switchToMutable's lambda maps each album
        // with toPresentAlbum.
        val data = albumUseCase.getAlbums().switchToMutable { list ->
            list.map { album -> album.toPresentAlbum() }
        }
        // Because of the ?. call, nothing is delivered when view is null.
        view?.updateItems(data)
    }

    override fun onItemClick(album: PresentAlbum) {
        router.navigateToAlbumDetail(album.id)
    }
}
