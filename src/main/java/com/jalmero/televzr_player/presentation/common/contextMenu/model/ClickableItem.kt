/*
 * Pairs a menu entry with an action that receives the ContextMenu.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.model

import com.jalmero.televzr_player.presentation.common.contextMenu.ContextMenu

class ClickableItem(val item: Item, val onClick: (ContextMenu) -> Unit)
