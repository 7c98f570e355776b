/*
 * A simple two-valued switch state, either ON or OFF.
 */
package com.jalmero.televzr_player.presentation.player.common.enums

enum class OnOffState {
    ON,
    OFF
}
