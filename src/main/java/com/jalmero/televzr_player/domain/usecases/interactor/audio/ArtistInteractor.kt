/*
 * Serves ArtistUseCase on top of AudioRepository: renames and single-artist lookups pass straight
 * through, while the artist list and an artist's albums are reordered by creationDate, highest
 * first.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Album
import com.jalmero.televzr_player.domain.entity.audio.Artist
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.ArtistUseCase
import io.reactivex.Completable

class ArtistInteractor(
    private val contentRepository: AudioRepository
): BaseInteractor(), ArtistUseCase{
    override fun updateArtistName(artistId: Long, name: String): Completable =
        contentRepository.updateArtistName(artistId, name)

    override fun getArtistAlbums(artistId: Long): LiveData<List<Album>> {
        // Each artist emitted by getArtistById is turned into a new LiveData holding that artist's
        // albums already sorted, so the result follows every later change to the repository's
        // artist.
        return contentRepository.getArtistById(artistId).switchToMutable { artist ->
            artist.albums.sortedByDescending { it.creationDate }
        }
    }

    override fun getArtistById(id: Long): LiveData<Artist> = contentRepository.getArtistById(id)

    override fun getArtists(): LiveData<List<Artist>> = contentRepository.getArtists().map{list ->
        list.sortedByDescending { it.creationDate  } }
}
