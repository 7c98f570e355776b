/*
 * Converts a domain DownloadItem into the parcelable PresentDownloadItem, copying all seven fields
 * in constructor order.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads.data

import com.jalmero.televzr_player.domain.entity.download.DownloadItem

fun DownloadItem.toPresent(): PresentDownloadItem {
    return PresentDownloadItem(this.id, this.path, this.url, this.name, this.downloadId, this.status, this.percent)
}
