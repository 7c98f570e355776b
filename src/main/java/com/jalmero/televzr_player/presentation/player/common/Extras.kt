/*
 * Keys for the Intent extras that go with the Actions broadcasts PlayerHelper sends.
 */
package com.jalmero.televzr_player.presentation.player.common

enum class Extras(private val title: String) {

    ITEM("PlayerService.extra.item"),
    POSITION("PlayerService.extra.position"),
    BACKGROUND("PlayerService.extra.background");

    fun getTitle(): String {
        return title
    }

}
