/*
 * Lists the two screen orientations, portrait and landscape.
 */
package com.jalmero.televzr_player.presentation.player.common

enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
