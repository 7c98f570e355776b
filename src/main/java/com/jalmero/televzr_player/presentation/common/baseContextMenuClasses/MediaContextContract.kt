/*
 * Pairs a presenter and a view for a media list with a context menu, generic over the item type D.
 * The presenter receives taps from the menu, popup and dialogs, and the view exposes the UI
 * actions the presenter triggers.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses

import com.jalmero.televzr_player.presentation.base.BaseContract

interface MediaContextContract {

    interface Presenter<D> : BaseContract.Presenter<View<D>> {

        fun onItemClick(item: D)
        fun onArtistClick()
        fun onAlbumClick()
        fun onAddToPlayListClick()
        fun onRemoveFromPlayListClick()
        fun onEditClick()
        fun onShuffleClick()
        fun onDeleteClick()

        /**
         * Receives the playlist and item ids chosen in the add-to-playlist popup.
         */
        fun onAddToPlayList(playListId: Long, itemId: Long)

        fun onBgClicked()
        /**
         * Called by the fragment only after the user confirms the delete-file dialog.
         */
        fun onDeleteConfirmed()
        fun onDeletePermissinOk()
        fun onRemoveClick()
        fun onShowSubtitlesClick()
    }

    interface View<D> : BaseContract.View {

        fun showTextMessageDialog(msg: Int)

        fun showPopup(itemId: Long)

        fun showContextMenu(item: D)
        fun showDeleteFileDialog()
        fun goBack()
    }
}
