/*
 * Realm-stored image for an episode, keyed by id; image may be null.
 */
package com.jalmero.televzr_player.data.video.models.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmTVShowEpisodePoster: RealmObject() {
    @PrimaryKey
    var id: Long = -1
    var image: String? = null
}
