/*
 * Four playback commands: play, pause, next and previous.
 */
package com.jalmero.televzr_player.presentation.player.common.enums

enum class PlayAction {
    PLAY,
    PAUSE,
    NEXT,
    PREV
}
