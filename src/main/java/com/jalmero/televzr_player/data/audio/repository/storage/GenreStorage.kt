/*
 * Declares genre sources. Here Provided emits Realm records directly and has no edit methods, and
 * Local offers only save, list update and lookup by id.
 */
package com.jalmero.televzr_player.data.audio.repository.storage

import com.jalmero.televzr_player.data.audio.models.local.RealmGenre
import com.jalmero.televzr_player.realm.RealmLiveData
import io.reactivex.Observable

interface GenreStorage {

    interface Provided {

        val genres: Observable<List<RealmGenre>>

    }

    interface Local {

        val genres: RealmLiveData<RealmGenre>

        val genresNow: List<RealmGenre>

        fun saveGenre(genre: RealmGenre)

        fun updateGenres(newGenres: List<RealmGenre>)

        fun getGenreById(id: Long): RealmGenre
    }

}
