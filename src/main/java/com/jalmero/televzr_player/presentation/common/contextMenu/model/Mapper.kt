/*
 * Converts between mixed Item lists and MenuItem-only lists, encoding each Delimiter as the empty
 * MenuItem and turning it back again.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.model

/**
 * Every entry that is not a Delimiter must be a MenuItem; a Header would make the cast throw.
 */
fun List<Item>.toMenuItems(): List<MenuItem> =
    map { if (it is Delimiter) MenuItem.empty() else it as MenuItem }

fun List<ClickableItem>.asMenuItems(): List<MenuItem> =
    map { it.item }.toMenuItems()

fun List<MenuItem>.toItems(): List<Item> =
    map { if (it.isEmpty()) Delimiter() else it }
