/*
 * Lists the bar's icons in the order NavigationBar indexes them, with resting alphas.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.views.navigation_bar

enum class NavigationItem(val baseAlpha: Float = 1f) {
    BACK,
    COPY_LINK(0.4f),
    MAIN,
    PIN(0.4f),

    NEXT
}
