/*
 * Declares the local Realm contract for TV shows: reads return a RealmLiveData over all shows or
 * one RealmTVShow found by path or id, while writes save a list of shows and change or remove one
 * by id.
 */
package com.jalmero.televzr_player.data.video.repository.storage

import com.jalmero.televzr_player.data.video.models.local.RealmTVShow
import com.jalmero.televzr_player.realm.RealmLiveData

interface ShowStorage {

    interface Local {
        fun getShows(): RealmLiveData<RealmTVShow>
        fun saveTVShows(items: List<RealmTVShow>)
        fun getShowByPath(path: String): RealmTVShow
        fun updateShowName(id: Long, name: String)
        fun updateShowPhoto(id: Long, photo: String)
        fun removeTVShowById(id: Long)
        fun getShowById(id: Long): RealmTVShow
    }
}
