/*
 * Persists a local video clip in Realm, keyed by an id derived from its file path; equality and
 * hashing use only that id.
 */
package com.jalmero.televzr_player.data.video.models.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar

open class RealmClip : RealmObject {

    // Changing the path also changes the primary key
    var filePath: String = ""
        set(value) {
            field = value
            // Recomputed on every assignment; the product is taken in Int and wraps within Int
            // range before widening to Long.
            id = (value.hashCode() * SEED).toLong()
        }

    @PrimaryKey
    var id: Long = 0

    var fileName: String = ""

    var photo: String = ""

    var duration: Long = 0

    var type: String = ""

    var isMovieOrigin: Boolean = false

    var creationDate: Long = -1

    constructor() {
        filePath = ""
        id = (filePath.hashCode() * SEED).toLong()
        // With an empty path both lastIndexOf calls give -1, so substring(0, -1) throws and the
        // catch yields "".
        fileName = try {
            filePath.substring(
                filePath.lastIndexOf("/") + 1,
                filePath.lastIndexOf(".")
            )
        } catch (e: Exception) {
            ""
        }
        photo = ""
        type = ""
        creationDate = -1
    }

    constructor(id: Long, path: String, name: String, duration: Long, type: String) : this() {
        this.id = id
        // Runs the filePath setter, so the id passed in is replaced by the one derived from the
        // path.
        filePath = path

        fileName = name
        this.duration = duration
        this.type = type
        val calendar = Calendar.getInstance()
        creationDate = calendar.timeInMillis
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RealmClip) id == other.id
        else false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        private const val SEED = 1489
    }
}
