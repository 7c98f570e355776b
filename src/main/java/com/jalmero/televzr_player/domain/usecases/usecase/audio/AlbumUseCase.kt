/*
 * Declares album reads as LiveData, including an album's tracks looked up by album id, and a
 * rename whose outcome arrives through a Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Audio
import io.reactivex.Completable

interface AlbumUseCase {

    fun getAlbums(): LiveData<List<Album>>

    fun getAlbumById(id: Long): LiveData<Album>

    fun getAlbumAudios(id: Long): LiveData<List<Audio>>

    fun updateAlbumName(albumId: Long, name: String) : Completable
}
