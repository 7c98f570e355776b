/*
 * Contract for moving a list item from one position to another.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.edit.common

interface ItemTouchHelperAdapter {

    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
