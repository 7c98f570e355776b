/*
 * Immutable record of one download: its target path, source url, download id, status and progress
 * percent. Equality and hash cover every field.
 */
package com.jalmero.televzr_player.domain.entity.download

class DownloadItem(
    val id: Long,
    val path: String,
    val url: String,
    val name: String,
    val downloadId: Int,
    val status: DownloadStatus,
    val percent: Double,
    val creationDate: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Returns false for null or for any object whose class differs.
        if (javaClass != other?.javaClass) return false

        other as DownloadItem

        if (id != other.id) return false
        if (path != other.path) return false
        if (url != other.url) return false
        if (name != other.name) return false
        if (downloadId != other.downloadId) return false
        if (status != other.status) return false
        if (percent != other.percent) return false
        if (creationDate != other.creationDate) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines all fields in declaration order with the usual multiplier of 31.
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + downloadId
        // The status is hashed by its ordinal, so reordering the DownloadStatus constants changes
        // item hashes.
        result = 31 * result + status.ordinal
        result = 31 * result + percent.hashCode()
        result = 31 * result + creationDate.hashCode()
        return result
    }
}
