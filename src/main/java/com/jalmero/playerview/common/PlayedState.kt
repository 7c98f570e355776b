/*
 * Whether playback is running or paused, and other() toggles between them.
 */
package com.jalmero.playerview.common

enum class PlayedState {
    RESUMED,
    PAUSED
}
