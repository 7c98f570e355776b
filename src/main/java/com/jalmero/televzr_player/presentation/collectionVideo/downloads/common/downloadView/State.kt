/*
 * Enumerates four row states: resume, pause, error and queue.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads.common.downloadView

enum class State {
    RESUME, PAUSE, ERROR, QUEUE
}
