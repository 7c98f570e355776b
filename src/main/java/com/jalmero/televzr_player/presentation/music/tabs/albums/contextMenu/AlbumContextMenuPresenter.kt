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
    }

    override fun onAddToPlayList(playListId : Long, albumId: Long)
    {
        playListUseCase.addAlbumToPlayList(playListId, albumId)
    }

    /**
     * The menu has closed itself (ContextMenu pops it) before this runs.
     */
    override fun onEditClick() {
        // Throws if no item has been set.
        router.navigateToEditMetaAlbum(item!!.id)
    }

    override fun onArtistClick() {
        // The cast throws if no item has been set.
        router.navigateToArtist((item as PresentAlbum).artistId)
    }
}
