/*
 * Declares the local Realm contract for movies: reads return either a RealmLiveData over all
 * movies or a single RealmMovie found by path or id, while writes save one or many movies and
 * change or remove a movie by id.
 */
package com.jalmero.televzr_player.data.video.repository.storage

import com.jalmero.televzr_player.data.video.models.local.RealmMovie
import com.jalmero.televzr_player.realm.RealmLiveData

interface MovieStorage {

    interface Local {
        fun getMovies(): RealmLiveData<RealmMovie>
        fun updateMovies(items: List<RealmMovie>)
        fun saveMovie(item: RealmMovie)
        fun getMovieByPath(path: String): RealmMovie
        fun updateMovieName(id: Long, name: String)
        fun updateMoviePhoto(id: Long, photo: String)
        fun removeMovieById(id: Long)
        fun getMovieById(id: Long): RealmMovie
    }
}
