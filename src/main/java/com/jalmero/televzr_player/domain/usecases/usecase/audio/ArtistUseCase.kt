/*
 * Declares artist reads as LiveData, including an artist's albums looked up by artist id, and a
 * rename reported through a Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Artist
import io.reactivex.Completable

interface ArtistUseCase {

    fun getArtists(): LiveData<List<Artist>>

    fun getArtistById(id: Long): LiveData<Artist>

    fun getArtistAlbums(artistId: Long): LiveData<List<Album>>

    fun updateArtistName(artistId: Long, name: String) : Completable}
