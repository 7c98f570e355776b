/*
 * Two-value switch state, which other() flips.
 */
package com.jalmero.playerview.common

enum class OnOffState {
    ON,
    OFF
}
