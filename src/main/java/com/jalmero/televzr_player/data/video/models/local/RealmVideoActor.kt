/*
 * Realm-stored cast member, keyed by id, holding name, character and image.
 */
package com.jalmero.televzr_player.data.video.models.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmVideoActor: RealmObject() {
    @PrimaryKey
    var id: Long = -1
    var name: String = ""
    var character: String = ""
    var image: String = ""
}
