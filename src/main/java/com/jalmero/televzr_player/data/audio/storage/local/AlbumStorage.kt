/*
 * Keeps album records in Realm and fulfils the repository's local AlbumStorage contract. Most
 * reads hand back detached copies made with copyFromRealm, so callers can keep them after the
 * Realm work ends. The albums property is the exception: it wraps a live query result as
 * RealmLiveData. Every field update follows one pattern. It looks the album up by id, copies it
 * out, changes one field, then writes it back with copyToRealmOrUpdate, which replaces the stored
 * row that has the same primary key.
 */
package com.jalmero.televzr_player.data.audio.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import com.jalmero.televzr_player.data.audio.models.local.RealmAlbum
import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.realm.RealmLiveData
import com.jalmero.televzr_player.realm.asLiveData
import java.util.Calendar

class AlbumStorage : BaseStorage(),
    com.jalmero.televzr_player.data.audio.repository.storage.AlbumStorage.Local {
    /**
     * метод удаления альбомов, треки которых уже удалили с устройства из realm
     */
    override fun checkDeletedAlbums() {
        // Albums are copied out first so the later per-album transactions walk a fixed snapshot
        // rather than a live result that shrinks as rows are deleted.
        val albums: ArrayList<RealmAlbum> = ArrayList()
        getRealm().executeTransaction {
            val ralbums = it.where(RealmAlbum::class.java).findAll()
            if (ralbums != null) {
                albums.addAll(it.copyFromRealm(ralbums))
            }
        }
        // Each album is checked in its own transaction and is removed only when no RealmAudio row
        // carries its id in albumId. For example, album 7 with zero matching tracks is deleted,
        // while album 8 with one track stays.
        for (album: RealmAlbum in albums) {
            getRealm().executeTransaction {
                val raudios = it.where(RealmAudio::class.java)
                    .equalTo("albumId", album.id).findAll()
                if (raudios == null || raudios.isEmpty()) {
                    val ralbum = it.where(RealmAlbum::class.java)
                        .equalTo("id", album.id)
                        .findFirst()
                    ralbum?.deleteFromRealm()
                }
            }
        }
    }

    override fun hasExistAlbumByName(name: String): Boolean {
        var exists = false
        // use closes this Realm instance once the lookup ends, and the flag carries the answer out
        // of the lambda.
        getRealm().use {
            if (it.where(RealmAlbum::class.java)
                    .equalTo("name", name).findFirst() != null
            ) {
                exists = true
            }
        }
        return exists
    }

    override fun updateAlbums(newAlbums: List<RealmAlbum>) {
        getRealm().executeTransaction {
            // All stored albums are cleared before the new list is written, so albums missing from
            // newAlbums do not survive and an empty list leaves the table empty.
            getRealm().delete(RealmAlbum::class.java)
            for (album: RealmAlbum in newAlbums) {
                getRealm().copyToRealmOrUpdate(album)
            }
        }
    }

    override fun saveAlbum(album: RealmAlbum) {
        getRealm().executeTransaction {
            it.copyToRealmOrUpdate(album)
        }
    }

    /**
     * This is a live result rather than a copy, so observers see later changes to the album table.
     */
    override val albums: RealmLiveData<RealmAlbum> get() {
        return getRealm().where(RealmAlbum::class.java).findAll()
            .asLiveData()
    }

    override val albumsNow: List<RealmAlbum> get() {
        val albums: MutableList<RealmAlbum> = ArrayList()
        getRealm().executeTransaction {
            val ralbums = it.where(RealmAlbum::class.java).findAll()
            if (ralbums != null) {
                albums.addAll(it.copyFromRealm(ralbums))
            }
        }
        return albums
    }

    override fun getAlbumsByArtistId(id: Long): List<RealmAlbum> {
        // Stays empty when the artist has no albums, so callers get an empty list rather than
        // null.
        var albums: MutableList<RealmAlbum> = ArrayList()
        getRealm().use {
            val ralbums = it
                .where(RealmAlbum::class.java)
                .equalTo("artistId", id)
                .findAll()

            if (ralbums != null && ralbums.isNotEmpty()) {
                it.executeTransaction { albums.addAll(it.copyFromRealm(ralbums)) }
            }
        }
        return albums
    }

    override fun updateAlbumNameById(id: Long, name: String) {
        getRealm().executeTransaction {
            val ralbum = it.where(RealmAlbum::class.java)
                .equalTo("id", id)
                .findFirst()
            if (ralbum != null) {
                val album = it.copyFromRealm(ralbum)
                album.name = name
                // Only a name change stamps lastUpdated with the current time in milliseconds;
                // year and art updates leave it as it was.
                val calendar = Calendar.getInstance()
                album.lastUpdated = calendar.timeInMillis
                it.copyToRealmOrUpdate(album)
            }
        }
    }

    override fun updateAlbumYear(id: Long, year: Int) {
        getRealm().executeTransaction {
            val ralbum = it.where(RealmAlbum::class.java)
                .equalTo("id", id)
                .findFirst()
            // An id with no stored album makes the call do nothing.
            if (ralbum != null) {
                val album = it.copyFromRealm(ralbum)
                album.year = year
                it.copyToRealmOrUpdate(album)
            }
        }
    }

    override fun updateAlbumArt(id: Long, art: String) {
        getRealm().executeTransaction {
            val ralbum = it.where(RealmAlbum::class.java)
                .equalTo("id", id)
                .findFirst()
            if (ralbum != null) {
                val album = it.copyFromRealm(ralbum)
                album.art = art
                it.copyToRealmOrUpdate(album)
            }
        }
    }

    override fun getAlbumById(id: Long): RealmAlbum {
        // When no album has this id, a blank RealmAlbum is returned instead of null, so a miss
        // cannot be detected with a null check.
        var album = RealmAlbum()
        getRealm().use {
            val ralbum = it
                .where(RealmAlbum::class.java)
                .equalTo("id", id)
                .findFirst()

            if (ralbum != null) {
                it.executeTransaction { album = it.copyFromRealm(ralbum) }
            }
        }
        return album
    }
}
