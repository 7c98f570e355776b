/*
 * Stores a named playlist in Realm as two ordered lists of media ids, one for audio and one for
 * video.
 */
package com.jalmero.televzr_player.data.playList.models.local

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Calendar

open class RealmPlayList : RealmObject {

    constructor() {
        id = -1
        name = ""
        creationDate = -1
        audio = RealmList()
        video = RealmList()
    }

    /**
     * Does not delegate to the no-arg constructor, so audio and video keep the empty lists from
     * their property initializers.
     */
    constructor(id: Long, name: String) {
        this.id = id
        this.name = name
        val calendar = Calendar.getInstance()
        this.creationDate = calendar.timeInMillis
    }

    @PrimaryKey
    open var id: Long = 0
    open var name: String = ""
    open var creationDate: Long = 0
    open var audio = RealmList<Long>()
    open var video = RealmList<Long>()
}
