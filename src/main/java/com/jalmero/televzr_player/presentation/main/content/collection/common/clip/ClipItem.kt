/*
 * Holds one clip's id, title, duration and file path, and makes it Parcelable so an Android Parcel
 * can carry it and rebuild it.
 */
package com.jalmero.televzr_player.presentation.main.content.collection.common.clip

import android.os.Parcel
import android.os.Parcelable

class ClipItem (var id: Int,
                var title: String,
                var duration: Long,
                var filePath: String
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them: int, string, long,
     * string. Changing the order on either side corrupts the rebuilt clip, and a null string
     * throws because of !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeLong(duration)
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClipItem> {
        override fun createFromParcel(parcel: Parcel): ClipItem {
            return ClipItem(parcel)
        }

        override fun newArray(size: Int): Array<ClipItem?> {
            return arrayOfNulls(size)
        }
    }
}
