/*
 * Menu entries that MenuListView tracks as its selected item.
 */
package com.jalmero.televzr_player.presentation.common.menuList

enum class Items {
    COLLECTION,
    RECENT,
    PLAYLIST
}
