/*
 * Thin adapter that fulfills AlbumUseCase by forwarding album reads and renames to
 * AudioRepository; the only logic it adds is ordering the full album list by creationDate, highest
 * first.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AlbumUseCase
import io.reactivex.Completable

class AlbumInteractor(
    private val contentRepository: AudioRepository
)  : BaseInteractor(), AlbumUseCase{
    override fun updateAlbumName(albumId: Long, name: String): Completable =
        contentRepository.updateAlbumName(albumId, name)

    override fun getAlbumById(id: Long): LiveData<Album> = contentRepository.getAlbumById(id)
    override fun getAlbumAudios(id: Long): LiveData<List<Audio>> =
        contentRepository.getAudiosByAlbumId(id)

    /**
     * sortedByDescending builds a new list on every emission and is stable, so albums with equal
     * creationDate keep the repository's order.
     */
    override fun getAlbums(): LiveData<List<Album>> = contentRepository.getAlbums().map{list ->
        list.sortedByDescending { it.creationDate  } }
}
