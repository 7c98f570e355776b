/*
 * Declares the video library contract over TV shows, movies and clips: LiveData reads for
 * observers, Single<Boolean> removals, Completable edits and conversions, and two clip-saving
 * calls that return nothing.
 */
package com.jalmero.televzr_player.domain.usecases.repository

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import io.reactivex.Completable
import io.reactivex.Single

interface VideoRepository {
    fun getShowById(id: Long): LiveData<TVShow>
    fun getMovieById(id: Long): LiveData<Movie>
    fun getShows(): LiveData<List<TVShow>>
    fun getMovies(): LiveData<List<Movie>>
    fun removeMovieById(id: Long): Single<Boolean>
    fun removeTVShowById(id: Long): Single<Boolean>

    fun createNewClip(clip: Clip)
    fun getClipById(id: Long): LiveData<Clip>
    fun getClips(): LiveData<List<Clip>>
    fun removeClipById(id: Long): Single<Boolean>
    /**
     * Takes a Clip as createNewClip does, and likewise returns nothing, so neither call reports
     * completion or failure.
     */
    fun saveMediaFile(file: Clip)

    fun updateShowName(id: Long, name: String): Completable
    fun updateShowPhoto(id: Long, photo: String): Completable
    fun updateMovieName(id: Long, name: String): Completable
    fun updateMoviePhoto(id: Long, photo: String): Completable
    fun updateClipName(id: Long, name: String) : Completable
    fun updateClipPhoto(id: Long, photo: String): Completable

    fun updateVideoData():Completable
    /**
     * Conversions between movie and clip take only an id, and the Completable reports when the
     * change finishes or fails.
     */
    fun movieToClip(id: Long): Completable
    fun clipToMovie(id: Long): Completable
}
