/*
 * Menu entry with a title and a drawable resource that can pass through a Parcel and is compared
 * by value. writeToParcel and the Parcel constructor handle title first and imageRes second, so
 * both must keep the same order. The empty() instance, with a blank title and imageRes -1, stands
 * for a delimiter when the mappers convert lists.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

class MenuItem(
    val title: String,
    @DrawableRes val imageRes: Int,
) : Item(), Parcelable {

    /**
     * A null string read from the parcel becomes a blank title.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString() ?: "",
        imageRes = parcel.readInt()
    )

    override fun equals(other: Any?): Boolean {
        if (!(other is MenuItem))
            return false
        return title == other.title &&
                imageRes == other.imageRes
    }

    /**
     * Uses the same two fields as equals, so equal items always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + imageRes
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeInt(imageRes)
    }

    override fun describeContents() = 0

    /**
     * Both conditions must hold; a blank title with a real icon does not count as empty.
     */
    fun isEmpty() = title == "" && imageRes == -1

    companion object CREATOR : Parcelable.Creator<MenuItem> {
        override fun createFromParcel(parcel: Parcel): MenuItem {
            return MenuItem(parcel)
        }

        override fun newArray(size: Int): Array<MenuItem?> {
            return arrayOfNulls(size)
        }

        fun empty() = MenuItem("", -1)
    }
}
