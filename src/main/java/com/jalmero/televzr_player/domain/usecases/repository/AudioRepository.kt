/*
 * Declares the audio library store: reads of artists, albums, genres and tracks come back as
 * LiveData for observers, while removal and metadata edits come back as RxJava Single or
 * Completable that callers subscribe to for the outcome.
 */
package com.jalmero.televzr_player.domain.usecases.repository

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Artist
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.audio.Genre
import io.reactivex.Completable
import io.reactivex.Single

interface AudioRepository {
    fun getArtists(): LiveData<List<Artist>>
    fun getArtistById(id: Long): LiveData<Artist>

    fun getAlbums(): LiveData<List<Album>>
    fun getAlbumById(id: Long): LiveData<Album>
    fun getAudiosByAlbumId(id: Long): LiveData<List<Audio>>

    fun getGenres(): LiveData<List<Genre>>
    fun getGenreById(id: Long): LiveData<Genre>

    fun getAudios(): LiveData<List<Audio>>
    fun getAudioById(id: Long): LiveData<Audio>

    /**
     * The Boolean in the Single gives the removal result once, unlike the observed reads.
     */
    fun removeAudioById(id: Long): Single<Boolean>

    fun updateAudioName(id: Long, name: String) : Completable
    fun updateAudioTrackNumber(id: Long, number: Int): Completable
    fun updateAudioDiskNumber(id: Long, disk: Int): Completable
    fun updateAlbumName(albumId: Long, name: String): Completable
    fun updateAlbumYear(id: Long, year: Int): Completable
    fun updateAlbumArt(id: Long, art: String): Completable
    fun updateArtistName(artistId: Long, name: String): Completable
    fun updateArtistPhoto(artistId: Long, photo: String): Completable
    fun updateGenreName(id: Long, name: String): Completable

    /**
     * Unlike updateAudioData just below, this returns nothing, so callers get no completion or
     * error signal.
     */
    fun updateSource()
    fun updateAudioData(): Completable
}
