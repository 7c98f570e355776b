/*
 * Ordered steps of a two-stage tutorial, plus a constant tag string.
 */
package com.jalmero.televzr_player.presentation.models.tutorials

enum class AddButtonSteps {
    SHOW_MESSAGE,
    FINISH;

    companion object {
        const val tag = "ADD_BUTTON_TUTORIAL_PROGRESS"
    }
}
