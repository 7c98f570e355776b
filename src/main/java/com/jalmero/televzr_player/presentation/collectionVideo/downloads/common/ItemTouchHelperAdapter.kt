package com.jalmero.televzr_player.presentation.collectionVideo.downloads.common

/**
 * Callbacks an adapter implements to delete or pause the row at an adapter position.
 */
interface ItemTouchHelperAdapter {
    fun onItemDelete(position: Int)
    fun onItemPause(position: Int)
}
