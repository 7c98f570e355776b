/*
 * Declares two album sources. Provided emits whole album lists as an Observable and returns a
 * Completable for each edit by id. Local holds Realm album records, exposed both as a
 * RealmLiveData and as a plain List, with saves, edits, lookups and bulk updates.
 */
package com.jalmero.televzr_player.data.audio.repository.storage

import com.jalmero.televzr_player.data.audio.models.local.RealmAlbum
import com.jalmero.televzr_player.data.audio.models.provided.AlbumItem
import com.jalmero.televzr_player.realm.RealmLiveData
import io.reactivex.Completable
import io.reactivex.Observable

interface AlbumStorage {

    interface Provided {

        val albums: Observable<List<AlbumItem>>
        fun updateAlbumArt(id: Long, art: String): Completable

        fun updateAlbumNameById(id: Long, name: String): Completable

        fun updateAlbumYear(id: Long, year: Int): Completable
    }

    interface Local {

        /**
         * albums is a RealmLiveData wrapper, while albumsNow is a plain List of the same record
         * type.
         */
        val albums: RealmLiveData<RealmAlbum>

        val albumsNow: List<RealmAlbum>

        fun saveAlbum(album: RealmAlbum)

        fun updateAlbumArt(id: Long, art: String)

        fun updateAlbumYear(id: Long, year: Int)

        fun updateAlbumNameById(id: Long, name: String)

        /**
         * Declared non-null, so an unknown id cannot come back as null through this signature.
         */
        fun getAlbumById(id: Long): RealmAlbum

        fun getAlbumsByArtistId(id: Long): List<RealmAlbum>

        fun updateAlbums(newAlbums: List<RealmAlbum>)

        fun hasExistAlbumByName(name: String): Boolean

        fun checkDeletedAlbums()

    }

}
