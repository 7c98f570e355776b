package com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AlbumUseCase
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.tbruyelle.rxpermissions2.RxPermissions

class AlbumContextMenuPresenter(
    private val albumUseCase: AlbumUseCase,
    private val router: AlbumContextMenuContract.Router,
    private val rxPermissions: RxPermissions,
    private val permissions: List<String>,
    private val playListUseCase: PlayListUseCase) :
    AlbumContextMenuContract.Presenter,
    MediaContextPresenter<PresentAlbum>(rxPermissions, permissions) {

    override fun onRemoveFromPlayListClick() {

    }

    override fun onDeleteConfirmed() {

    }

    /**
     * Shuffle only closes the menu and opens nothing else.
     */
    override fun onShuffleClick() {
        router.goBack()
    }

    override fun onAddToPlayList(playListId : Long, albumId: Long)
    {
        playListUseCase.addAlbumToPlayList(playListId, albumId)
    }

    /**
     * Closes the menu before opening the editor, so the new screen is not stacked on the menu.
     */
    override fun onEditClick() {
        router.goBack()
        // Throws if no item has been set.
        router.navigateToEditMetaAlbum(item!!.id)
    }

    override fun onArtistClick() {
        router.goBack()
        // The cast throws if no item has been set.
        router.navigateToArtist((item as PresentAlbum).artistId)
    }
}
