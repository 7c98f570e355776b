/*
 * Ordered steps of a six-stage tutorial ending in FINISH, plus a constant tag string.
 */
package com.jalmero.televzr_player.presentation.models.tutorials

enum class CopyLinkSteps {
    TAP_TO_COPY,
    COPYING_IN_PROGRESS,
    BACK_TO_HOME,
    PAUSED_STATE,
    TAP_TO_PAST,
    FINISH;

    companion object {
        const val tag = "COPY_LINK_TUTORIAL_PROGRESS"
    }
}
