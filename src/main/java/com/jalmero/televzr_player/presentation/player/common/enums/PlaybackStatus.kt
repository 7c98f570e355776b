/*
 * The playback status, either playing or paused, with no other value.
 */
package com.jalmero.televzr_player.presentation.player.common.enums

enum class PlaybackStatus {
    PLAYING,
    PAUSED
}
