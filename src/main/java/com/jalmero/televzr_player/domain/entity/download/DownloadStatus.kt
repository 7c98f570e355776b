/*
 * Possible states of a download, held in DownloadItem.status.
 */
package com.jalmero.televzr_player.domain.entity.download

enum class DownloadStatus {
    NOT_STARTED, PROGRESS, PAUSED, ERROR, COMPLETE
}
