/*
 * Realm-stored record of one TV show episode, keyed by a unique id.
 */
package com.jalmero.televzr_player.data.video.models.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Declared open because Realm subclasses its model classes at runtime.
 */
open class RealmTVShowEpisode: RealmObject() {
    @PrimaryKey
    var id: Long = -1
    var title: String = ""
    var seasonNumber: Int = 0
    var episodeNumber: Int = 0
    var overview: String = ""
    var poster: String = ""
    var releaseDate: String = ""
    var duration: Long = 0
}
