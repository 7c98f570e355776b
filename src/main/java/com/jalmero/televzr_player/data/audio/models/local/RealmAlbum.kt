/*
 * Holds one album as a Realm record keyed by id, with its tracks, art, year and artist name and
 * id.
 */
package com.jalmero.televzr_player.data.audio.models.local

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Calendar

/**
 * Open, with a no-argument constructor, so Realm can subclass and instantiate it.
 */
open class RealmAlbum() : RealmObject() {

    @PrimaryKey
    var id: Long = -1

    var name: String = ""

    var tracks: RealmList<RealmAudio> = RealmList()

    var art: String = ""

    var year: Int = 0

    var artist: String = ""

    var artistId: Long = 0

    var lastUpdated: Long = 0

    var creationDate: Long = -1

    constructor(
            id: Long,
            name: String,
            art: String,
            year: Int,
            artist: String,
            artistId: Long) : this() {
        this.id = id
        this.name = name
        this.art = art
        this.year = year
        this.artist = artist
        this.artistId = artistId
        // Only this constructor stamps creationDate with the current epoch milliseconds; the bare
        // constructor leaves it at -1.
        val calendar = Calendar.getInstance()
        this.creationDate = calendar.timeInMillis
    }

    override fun equals(other: Any?): Boolean {
        if (other is RealmAlbum) {
            return other.id == this.id
        }
        return false
    }
}
