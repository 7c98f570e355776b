/*
 * Carries out clip context-menu actions on the item held by the shared context-menu presenter:
 * removing it from playlists, adding it to one, deleting it and opening its metadata editor.
 * rxPermissions and permissions are passed straight to the base class.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips.contextMenu

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.tbruyelle.rxpermissions2.RxPermissions

class ClipContextMenuPresenter(
    private val clipUseCase: ClipUseCase,
    private val router: ClipContextMenuContract.Router,
    private val rxPermissions: RxPermissions,
    private val permissions: List<String>,
    private val playListUseCase: PlayListUseCase
) : MediaContextPresenter<PresentClip>(rxPermissions, permissions), ClipContextMenuContract.Presenter {
    override fun onRemoveFromPlayListClick() {
        // item!! throws if no item is set, so these handlers assume the base presenter already
        // holds the clip.
        playListUseCase.removeVideoFromPlayLists(item!!.id)
    }

    override fun onDeleteConfirmed() {
        clipUseCase.removeClipById(item!!.id).subscribe()
    }

    override fun onAddToPlayList(playListId: Long, itemId: Long) {
        // Uses the given itemId rather than item, and wraps it in a one-element list because the
        // use case takes several videos.
        playListUseCase.addVideosToPlayList(playListId, listOf(itemId))
    }

    override fun onEditClick() {
        router.navigateToEditClipMeta(item!!.id)
    }
}
