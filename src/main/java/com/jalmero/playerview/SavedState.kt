/*
 * Saves a player view's position, pause, shuffle, repeat, speed and duration on top of the
 * superclass state. The parcel constructor must read the fields in exactly the order that
 * writeToParcel writes them, and CREATOR rebuilds instances from a parcel.
 */
package com.jalmero.playerview

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class SavedState : View.BaseSavedState {
    var position: Long = 0
    var pause = true
    var shuffle = false
    var repeat = 0
    var speed = 0
    var duration: Long = 0

    constructor(parcel: Parcel) : super(parcel) {
        position = parcel.readLong()
        // Booleans are stored as one byte each, and any non-zero byte is read back as true.
        pause = parcel.readByte().toInt() != 0
        shuffle = parcel.readByte().toInt() != 0
        repeat = parcel.readInt()
        speed = parcel.readInt()
        duration = parcel.readLong()
    }

    /**
     * Wraps the superclass state at save time, and fields keep their defaults until they are set.
     */
    constructor(state: Parcelable?) : super(state)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(position)
        parcel.writeByte((if (pause) 1 else 0).toByte())
        parcel.writeByte((if (shuffle) 1 else 0).toByte())
        parcel.writeInt(repeat)
        parcel.writeInt(speed)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SavedState> {
        override fun createFromParcel(parcel: Parcel): SavedState {
            return SavedState(parcel)
        }

        override fun newArray(size: Int): Array<SavedState?> {
            return arrayOfNulls(size)
        }
    }

}
