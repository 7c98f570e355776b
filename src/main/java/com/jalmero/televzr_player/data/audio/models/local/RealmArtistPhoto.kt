package com.jalmero.televzr_player.data.audio.models.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmArtistPhoto() : RealmObject() {

    @PrimaryKey
    private var id: Long = -1

    /** Setting the artist id also derives the primary key from it. */
    var artistId: Long = -1
        set(value) {
            field = value
            // The key is the artist id's 32-bit hash widened to Long. Ids from 0 to Int.MAX_VALUE
            // map to themselves, e.g. 5 gives 5.
            this.id = value.hashCode().toLong()
        }

    var path: String = ""

    constructor(artistId: Long, path: String) : this() {
        this.artistId = artistId
        this.path = path
    }
}
