/*
 * Handles actions from the artist context menu. The permission list goes to the
 * MediaContextPresenter base, playlist additions go to the playlist use case, and editing goes
 * through the router. Shuffle toggles the player's mode through PlaylistHelper's subjects.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.contextMenu

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.ArtistUseCase
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState
import com.tbruyelle.rxpermissions2.RxPermissions

class ArtistContextMenuPresenter constructor(
    private val artistUseCase: ArtistUseCase,
    private val router: ArtistContextMenuContract.Router,
    private val rxPermissions: RxPermissions,
    private val permissions: List<String>,
    private val playListUseCase: PlayListUseCase
) : MediaContextPresenter<PresentArtist>(rxPermissions, permissions), ArtistContextMenuContract.Presenter {
    override fun onRemoveFromPlayListClick() {
    }

    override fun onDeleteConfirmed() {
    }

    /**
     * Passes the ids straight through; the artist id comes from the caller, not from the held
     * item.
     */
    override fun onAddToPlayList(playListId: Long, artistId: Long) {
        playListUseCase.addArtistToPlayList(playListId, artistId)
    }

    /**
     * The item must already be set when edit is tapped, or the non-null assertion throws before
     * navigation happens.
     */
    override fun onEditClick() {
        router.navigateToEditArtistMeta(item!!.id)
    }

    // Asks the player to flip its shuffle, as the album's menu does
    override fun onShuffleClick() =
        PlaylistHelper.onNeedShuffleModChange.onNext(
            if (PlaylistHelper.onShuffleModChanged.value == OnOffState.ON) OnOffState.OFF else OnOffState.ON)

}
