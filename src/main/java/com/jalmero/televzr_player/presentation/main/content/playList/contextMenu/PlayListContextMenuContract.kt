/*
 * Defines the MVP contract for the playlist context menu: the view shows the menu and dialogs, the
 * presenter receives the menu clicks, and the router handles going back and opening the playlist
 * editor by id.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.contextMenu

import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.PresentPlayList

interface PlayListContextMenuContract {

    interface View : BaseContract.View {
        fun showTextMessageDialog(msg: Int)
        fun showContextMenu(playList: PresentPlayList)
        fun showDeleteFileDialog()
        fun showAddToPopup()
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun onBackPressed()
        fun onMoreClick(playList: PresentPlayList)
        fun onAddToPlayList(playListId: Long)
        fun onAddToAnotherPlayListClick()
        fun onDeleteClick()
        /**
         * Separate from onDeleteClick, so a click can first bring up showDeleteFileDialog and the
         * confirmed step arrives here.
         */
        fun onDeleteConfirmed()
        fun onEditClick()
        fun onPlayNextClick()
        fun onAddToPlayQueueClick()
        fun onShuffleClick()
    }

    interface Router {
        fun goBack()
        fun navigateToEditPlayList(id: Long)
    }
}
