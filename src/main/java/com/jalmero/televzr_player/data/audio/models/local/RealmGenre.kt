/*
 * Holds one genre as a Realm record keyed by id, with its name and its artist and track counts.
 */
package com.jalmero.televzr_player.data.audio.models.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Calendar

open class RealmGenre() : RealmObject() {

    @PrimaryKey
    var id: Long = -1

    var name: String = ""

    var artistCount: Int = 0

    var trackCount: Int = 0

    var creationDate: Long = -1

    constructor(id: Long, name: String) : this() {
        this.id = id
        this.name = name
        val cal = Calendar.getInstance()
        this.creationDate = cal.timeInMillis
    }

    override fun equals(other: Any?): Boolean {
        if (other is RealmGenre) {
            return other.id == this.id
        }

        return false
    }

    /**
     * Hashes only the id, matching equals, so equal genres share a hash.
     */
    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    /**
     * Lists every field except creationDate on one line.
     */
    override fun toString(): String {
        return "id: $id | name: $name | artistCount: $artistCount | trackCount: $trackCount"
    }
}
