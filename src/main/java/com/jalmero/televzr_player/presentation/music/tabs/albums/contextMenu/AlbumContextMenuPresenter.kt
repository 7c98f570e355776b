/*
 * Handles the album context menu's actions. Removing from playlists and deleting act on each of
 * the album's tracks, loaded once through forEachTrack, while adding to a playlist works on the
 * album id. Edit and artist actions pass ids to the router, and shuffle flips the player's shared
 * shuffle state. The permission arguments are handed to MediaContextPresenter.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu

import androidx.lifecycle.Observer
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AlbumUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.schedulers.Schedulers

class AlbumContextMenuPresenter(
    private val albumUseCase: AlbumUseCase,
    private val router: AlbumContextMenuContract.Router,
    private val rxPermissions: RxPermissions,
    private val permissions: List<String>,
    private val playListUseCase: PlayListUseCase,
    private val audioUseCase: AudioUseCase) :
    AlbumContextMenuContract.Presenter,
    MediaContextPresenter<PresentAlbum>(rxPermissions, permissions) {

    /**
     * Removes each track's id from the playlists, but only once the tracks have loaded.
     */
    override fun onRemoveFromPlayListClick() = forEachTrack { playListUseCase.removeAudioFromPlayLists(it.id) }

    override fun onDeleteConfirmed() = forEachTrack {
        // Each removal is subscribed on the io scheduler, and its errors go to printStackTrace.
        audioUseCase.removeAudioById(it.id).subscribeOn(Schedulers.io()).subscribe({}, Throwable::printStackTrace)
    }

    /**
     * Asks the player to flip its shuffle, as the album detail's shuffle button does.
     */
    override fun onShuffleClick() =
        PlaylistHelper.onNeedShuffleModChange.onNext(
            if (PlaylistHelper.onShuffleModChanged.value == OnOffState.ON) OnOffState.OFF else OnOffState.ON)

    // Runs the action on each of the album's tracks, as they are once loaded
    private fun forEachTrack(action: (Audio) -> Unit) {
        val tracks = albumUseCase.getAlbumAudios(item!!.id)
        tracks.observeForever(object : Observer<List<Audio>> {
            override fun onChanged(list: List<Audio>) {
                // Removing the observer before the loop means only this first list is acted on,
                // even if the actions change the tracks and the data emits again. An empty list
                // does nothing.
                tracks.removeObserver(this)
                list.forEach(action)
            }
        })
    }

    override fun onAddToPlayList(playListId : Long, albumId: Long)
    {
        // Uses the ids it is given; the presenter's own item is not read here.
        playListUseCase.addAlbumToPlayList(playListId, albumId)
    }

    /**
     * The menu has closed itself (ContextMenu pops it) before this runs.
     */
    override fun onEditClick() {
        router.navigateToEditMetaAlbum(item!!.id)
    }

    override fun onArtistClick() {
        router.navigateToArtist((item as PresentAlbum).artistId)
    }
}
