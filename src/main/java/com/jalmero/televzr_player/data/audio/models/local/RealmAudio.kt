package com.jalmero.televzr_player.data.audio.models.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Calendar

open class RealmAudio() : RealmObject() {

    companion object {
        private const val SEED = 1489
    }

    /** File Path to the Audio File. Setting it also updates [id]. */
    var filePath: String = ""
        set(value) {
            field = value
            // The Int product wraps on overflow before it is widened, so the id always stays
            // within Int range. The same path always gives the same id.
            id = (value.hashCode() * SEED).toLong()
        }

    /** Unique File Path Hash */
    @PrimaryKey
    var id: Long = (filePath.hashCode() * SEED).toLong()
    /** File Name without extension, empty when it can't be taken from the path */
    var fileName: String = try {
        // With the default empty path, lastIndexOf(".") is -1, so substring(0, -1) throws and
        // fileName stays "". The filePath setter never recomputes it.
        filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."))
    } catch (e: Exception) {
        ""
    }
    /** Duration of the audio file */
    var duration: Long = 0
    /** Album Name */
    var album: String = ""
    /** Artist Name */
    var artist: String = ""
    /** Cover art for the Audio */
    var albumImage: String = ""
    /** Album ID */
    var albumId: Long = -1
    var trackNumber: Int = 0
    /** Artist's ID. */
    var artistId: Long = -1
    /** Genre Name */
    var genre: String = ""
    /** Genre ID */
    var genreId: Long = -1
    /** Year the track was released */
    var year: Int = -1
    /** The disk the track is from*/
    var disk: Int = 1
    /** The creation date of the audio object */
    var creationDate: Long = -1

    /**
     * Sets the [filePath] (and with it the [id]), the [duration] and the [creationDate] to the current time.
     */
    constructor(filePath: String, duration: Long) : this() {
        this.filePath = filePath
        this.duration = duration
        val calendar = Calendar.getInstance()
        this.creationDate = calendar.timeInMillis
    }

    override fun equals(other: Any?): Boolean {
        if (other is RealmAudio) {
            return other.id == this.id
        }
        return false
    }

    /** Hash function for this Audio */
    override fun hashCode(): Int {
        return this.id.hashCode()
    }
}
