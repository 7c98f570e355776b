/*
 * Declares track sources. Provided streams track lists and edits or removes tracks addressed by
 * file path. Local holds Realm track records, mostly addressed by id, with per-album and per-genre
 * queries.
 */
package com.jalmero.televzr_player.data.audio.repository.storage

import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.data.audio.models.provided.AudioItem
import com.jalmero.televzr_player.realm.RealmLiveData
import io.reactivex.Completable
import io.reactivex.Observable

interface AudioStorage {

    interface Provided {

        val audios: Observable<List<AudioItem>>

        fun updateAudioNameByPath(path: String, name: String): Completable

        fun updateAudioTrackNumber(path: String, number: Int): Completable

        /**
         * Returns Unit rather than a Completable, unlike the other Provided edits, so callers get
         * no completion signal.
         */
        fun removeAudioByPath(path: String): Unit
    }

    interface Local {
        val audios: RealmLiveData<RealmAudio>

        val audiosNow: List<RealmAudio>

        fun saveItem(item: RealmAudio)

        fun removeItem(item: RealmAudio)

        fun updateItems(newItems: List<RealmAudio>)

        fun updateAudioAlbumId(oldId: Long, newId: Long)

        fun updateAudioTrackNumber(id: Long, number: Int)

        fun updateAudioName(audioId: Long, name: String)

        fun updateAudioDiskNumber(id: Long, disk: Int)

        fun getItemById(id: Long): RealmAudio

        fun updateItemNameByPath(path: String, audioName: String)

        fun getItemsByGenreId(id: Long): List<RealmAudio>

        /**
         * Unlike getItemsByGenreId, which returns a List, this returns a RealmLiveData.
         */
        fun getAlbumAudios(id: Long) : RealmLiveData<RealmAudio>
    }

}
