/*
 * Holds one download's display data and is parcelable, so it can travel in the click Bundles.
 * writeToParcel fixes the parcel layout, and the secondary constructor reads it back in the same
 * order. Equality and hashing cover all seven fields, while isContentEquals skips id.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads.data

import android.os.Parcel
import android.os.Parcelable

import com.jalmero.televzr_player.domain.entity.download.DownloadStatus

class PresentDownloadItem(
    val id: Long,
    val path: String,
    val url: String,
    val name: String,
    val downloadId: Int,
    val status: DownloadStatus,
    val percent: Double
) : Parcelable {

    /**
     * Reads the fields in exactly the order they are written. Null strings become empty, and
     * status is rebuilt from its ordinal, so reordering DownloadStatus constants changes how
     * existing parcels decode.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt(),
        DownloadStatus.values()[parcel.readInt()],
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeInt(downloadId)
        // The status is written as its ordinal, which the constructor indexes back into
        // DownloadStatus.values().
        parcel.writeInt(status.ordinal)
        parcel.writeDouble(percent)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Checks every field except id, so two items with different ids but the same data count as the
     * same content.
     */
    fun isContentEquals(other: PresentDownloadItem): Boolean {
        return this.percent == other.percent &&
                this.status == other.status &&
                this.url == other.url &&
                this.downloadId == other.downloadId &&
                this.name == other.name &&
                this.path == other.path
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PresentDownloadItem

        if (id != other.id) return false
        if (path != other.path) return false
        if (url != other.url) return false
        if (name != other.name) return false
        if (downloadId != other.downloadId) return false
        if (status != other.status) return false
        if (percent != other.percent) return false

        return true
    }

    /**
     * Combines the same fields that equals checks with a multiplier of 31, so equal items always
     * hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + downloadId
        result = 31 * result + status.hashCode()
        result = 31 * result + percent.hashCode()
        return result
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PresentDownloadItem> {
        override fun createFromParcel(parcel: Parcel): PresentDownloadItem {
            return PresentDownloadItem(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PresentDownloadItem?> {
            return arrayOfNulls(size)
        }
    }
}
