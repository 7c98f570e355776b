/*
 * Handles the actions from a show's context menu. Deleting goes through ShowUseCase, editing goes
 * through the router, and playlist changes go through PlayListUseCase. The permission list and
 * RxPermissions are only passed on to MediaContextPresenter.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.contextMenu

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.tbruyelle.rxpermissions2.RxPermissions

class ShowContextMenuPresenter(
    private val showUseCase: ShowUseCase,
    private val router: ShowContextMenuContract.Router,
    rxPermissions: RxPermissions,
    permissions: List<String>,
    private val playListUseCase: PlayListUseCase
) : MediaContextPresenter<PresentTVShow>(
    rxPermissions,
    permissions
), ShowContextMenuContract.Presenter {

    /**
     * item comes from MediaContextPresenter and must be set before any action that uses item!!, or
     * these calls throw a NullPointerException.
     */
    override fun onDeleteConfirmed() {
        showUseCase.removeShowById(item!!.id)
            .subscribe()
    }

    override fun onEditClick() = router.navigateToShowEditMeta(item!!.id)

    /**
     * This uses the itemId passed in, not item, and wraps it in a one-element list for the batch
     * call.
     */
    override fun onAddToPlayList(playListId: Long, itemId: Long) {
        playListUseCase.addVideosToPlayList(playListId, listOf(itemId))
    }

    override fun onRemoveFromPlayListClick() {
        playListUseCase.removeVideoFromPlayLists(item!!.id)
    }
}
