/*
 * Keeps the RealmGenre table through the inherited realm and serves it either as live results
 * wrapped by asLiveData or as detached copies. updateGenres rebuilds the table from scratch,
 * inserting the fallback genre before the supplied ones.
 */
package com.jalmero.televzr_player.data.audio.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import com.jalmero.televzr_player.data.audio.models.local.RealmGenre
import com.jalmero.televzr_player.realm.RealmLiveData
import com.jalmero.televzr_player.realm.asLiveData

class GenreStorage : BaseStorage(), com.jalmero.televzr_player.data.audio.repository.storage.GenreStorage.Local {

    override fun updateGenres(newGenres: List<RealmGenre>) {
        realm.executeTransaction {
            // Every stored genre is deleted first; if newGenres holds an entry with the fallback
            // id, the later upsert overwrites the fallback.
            realm.delete(RealmGenre::class.java)
            // Fallback entry for tracks without a known genre
            it.copyToRealmOrUpdate(
                RealmGenre(-1488,
                "<unknown>")
            )
            for (genre in newGenres)
                realm.copyToRealmOrUpdate(genre)
        }
    }

    override fun saveGenre(genre: RealmGenre) {
        realm.use { realm ->
            realm.executeTransaction {
                it.copyToRealmOrUpdate(genre)
            }
        }
    }

    override val genres: RealmLiveData<RealmGenre> get() {
        val resultsList = realm.where(RealmGenre::class.java).findAll()
        return resultsList.asLiveData()
    }

    override val genresNow: List<RealmGenre> get() {
        val currentGenres = mutableListOf<RealmGenre>()
        realm.executeTransaction {
            val typedGenres = it.where(RealmGenre::class.java).findAll()
            // findAll does not return null, so this copies every stored genre, possibly none.
            typedGenres?.let { genres ->
                currentGenres.addAll(it.copyFromRealm(genres))
            }
        }
        return currentGenres
    }

    override fun getGenreById(id: Long): RealmGenre {
        // Returns an empty RealmGenre rather than null when no row has the id.
        var result = RealmGenre()
        realm.use {
            val genre = it.where(RealmGenre::class.java).equalTo("id", id).findFirst()
            genre?.let { mGenre ->
                it.executeTransaction {
                    result = it.copyFromRealm(mGenre)
                }
            }
        }
        return result
    }
}
