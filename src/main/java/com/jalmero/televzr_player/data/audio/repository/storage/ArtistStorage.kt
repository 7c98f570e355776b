/*
 * Declares artist sources. Provided streams artist lists and renames an artist by id, returning a
 * Completable. Local holds Realm artist records with saves, bulk updates, edits and lookups by id
 * or name.
 */
package com.jalmero.televzr_player.data.audio.repository.storage

import com.jalmero.televzr_player.data.audio.models.local.RealmArtist
import com.jalmero.televzr_player.data.audio.models.provided.ArtistItem
import com.jalmero.televzr_player.realm.RealmLiveData
import io.reactivex.Completable
import io.reactivex.Observable

interface ArtistStorage {

    interface Provided {

        val artists: Observable<List<ArtistItem>>

        fun updateArtistNameById(id: Long, name: String): Completable
    }

    interface Local {

        val artists: RealmLiveData<RealmArtist>

        val artistsNow: List<RealmArtist>

        fun saveArtist(artist: RealmArtist)

        fun updateArtists(newArtists: List<RealmArtist>)

        fun updateArtistName(id: Long, name: String)

        fun updateArtistPhoto(id: Long, photo: String)

        /**
         * Unlike the other edits, this takes both an old and a new id.
         */
        fun updateArtistPhotoId(oldId: Long, id: Long)

        /**
         * Declared non-null, so an unknown id cannot come back as null.
         */
        fun getArtistById(id: Long): RealmArtist

        fun hasExistArtistByName(name: String): Boolean
    }

}
