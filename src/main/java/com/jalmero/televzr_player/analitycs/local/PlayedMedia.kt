/*
 * Realm row marking a media path as played; isLocal separates local from downloaded.
 */
package com.jalmero.televzr_player.analitycs.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open  class PlayedMedia: RealmObject() {
    var isLocal = false
    @PrimaryKey
    var path = ""
}
