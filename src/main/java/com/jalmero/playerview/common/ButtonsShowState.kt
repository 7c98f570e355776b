/*
 * Two-value show or hide state for buttons, which other() swaps.
 */
package com.jalmero.playerview.common

enum class ButtonsShowState {
    SHOW, HIDE
}
