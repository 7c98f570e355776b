/*
 * Stores movie records in Realm and keeps them in step with a scanned movie list. Single-field
 * edits copy the stored record out, change one field and write it back with copyToRealmOrUpdate
 * inside a transaction, so an unknown id changes nothing. updateMovies merges a fresh list with
 * what is stored in a background transaction. Lookups by id or path return a detached copy, or a
 * blank RealmMovie when nothing matches.
 */
package com.jalmero.televzr_player.data.video.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import com.jalmero.televzr_player.data.video.models.local.RealmMovie
import com.jalmero.televzr_player.realm.RealmLiveData
import com.jalmero.televzr_player.realm.asLiveData
import java.io.File

class MovieStorage: BaseStorage(), com.jalmero.televzr_player.data.video.repository.storage.MovieStorage.Local {

    override fun updateMovieName(id: Long, name: String) {
        getRealm().executeTransaction { realm ->
            realm.where(RealmMovie::class.java)
                .equalTo("id", id)
                .findFirst()
                ?.let { media ->
                    realm.copyToRealmOrUpdate(realm.copyFromRealm(media).apply {
                        // Only the title changes; every other field is written back as it was
                        // read.
                        title = name
                    })
                }
        }
    }

    override fun updateMoviePhoto(id: Long, photo: String) {
        getRealm().executeTransaction { realm ->
            realm.where(RealmMovie::class.java)
                .equalTo("id", id)
                .findFirst()
                ?.let { media ->
                    realm.copyToRealmOrUpdate(realm.copyFromRealm(media).apply {
                        poster = photo
                    })
                }
        }
    }

    // Keeps stored movies that are still present, drops stored ones whose file is gone,
    // then adds the new ones that were not stored yet.
    override fun updateMovies(newItems: List<RealmMovie>) {
        // This runs asynchronously, so the method returns before the merge is stored. Example:
        // stored ids 1 and 2, new ids 2 and 3. Id 2 keeps its stored version, because the matching
        // new item is then skipped. Id 3 is inserted. Id 1 is deleted only if its file no longer
        // exists.
        getRealm().executeTransactionAsync { realm ->
            val filteredItems = mutableListOf<RealmMovie>()
            realm.where(RealmMovie::class.java).findAll().forEach {
                if (newItems.any { newItem -> newItem.id == it.id }) {
                    filteredItems.add(it)
                } else {
                    // A stored movie that is missing from newItems but whose file still exists is
                    // left as it is.
                    if (!File(it.path).exists()) {
                        it.deleteFromRealm()
                    }
                }
            }
            newItems.forEach { newItem ->
                if (filteredItems.none { filtered -> filtered.id == newItem.id }) {
                    filteredItems.add(newItem)
                }
            }
            filteredItems.forEach { item ->
                realm.copyToRealmOrUpdate(item)
            }
        }
    }

    override fun saveMovie(item: RealmMovie) {
        getRealm().executeTransaction { realm ->
            realm.copyToRealmOrUpdate(item)
        }
    }

    override fun removeMovieById(id: Long) {
        getRealm().executeTransaction { realm ->
            val movie = realm.where(RealmMovie::class.java)
                .equalTo("id", id)
                .findFirst()
            movie?.deleteFromRealm()
        }
    }

    override fun getMovies(): RealmLiveData<RealmMovie> = getRealm()
        .where(RealmMovie::class.java)
        .findAll()
        .asLiveData()


    override fun getMovieById(id: Long): RealmMovie {
        var movie = RealmMovie()
        // use closes this Realm instance on exit, and copyFromRealm makes a detached copy that
        // stays readable after that.
        getRealm().use {
            val item = it.where(RealmMovie::class.java).equalTo("id", id).findFirst()
            if (item != null) {
                it.executeTransaction { realm ->
                    movie = realm.copyFromRealm(item)
                }
            }
        }
        // When no record has this id, the caller gets a new RealmMovie with its default fields.
        return movie
    }

    override fun getMovieByPath(path: String): RealmMovie {
        var movie = RealmMovie()
        getRealm().use {
            // If several records share this path, findFirst returns just one of them.
            val item = it.where(RealmMovie::class.java).equalTo("path", path).findFirst()
            if (item != null) {
                it.executeTransaction { realm ->
                    movie = realm.copyFromRealm(item)
                }
            }
        }
        return movie
    }
}
