/*
 * Three named player states: normal, playlist and collapsed.
 */
package com.jalmero.televzr_player.presentation.player.common.enums

enum class PlayerState {
    NORMAL,
    PLAYLIST,
    COLLAPSED
}
