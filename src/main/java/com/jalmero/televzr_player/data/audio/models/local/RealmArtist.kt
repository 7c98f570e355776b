/*
 * Holds one artist as a Realm record keyed by id, with a name, a photo and a list of albums.
 */
package com.jalmero.televzr_player.data.audio.models.local

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Calendar

open class RealmArtist() : RealmObject() {
    var name: String = ""
    @PrimaryKey
    var id: Long = -1
    var albums: RealmList<RealmAlbum> = RealmList()
    var photo: String = ""
    var creationDate: Long = -1

    constructor(id: Long, name: String) : this() {
        this.id = id
        this.name = name
        val calendar = Calendar.getInstance()
        this.creationDate = calendar.timeInMillis
    }

    /**
     * Two artists are equal when their ids match, even if their other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RealmArtist) {
            return other.id == this.id
        }
        return false
    }
}
