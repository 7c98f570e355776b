/*
 * Applies edited album metadata to the audio repository as one RxJava Completable. update chains
 * one step per field with andThen, so each step is subscribed only after the previous one
 * completes, and the first error ends the chain. Each field step hands its repository write to
 * doIfTrue together with a guard on that field's value. The chain ends by asking the repository to
 * refresh its source.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import com.jalmero.televzr_player.domain.entity.dto.MetaDataAlbum
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateAlbumMetaUseCase

import io.reactivex.Completable

class UpdateAlbumMetaInteractor(private val contentRepository: AudioRepository)
    : BaseInteractor(),
        UpdateAlbumMetaUseCase {

    override fun update(meta: MetaDataAlbum): Completable {
        // Steps run in this order: name, artist, genre, year, art, refresh. The artist and genre
        // steps use meta.artistId and meta.genreId rather than the album id, so one call can write
        // to three different records. For example, albumName "X" with year null passes the name
        // guard but fails the year guard.
        return updateAlbumName(meta.albumId, meta.albumName)
                .andThen(updateArtistName(meta.artistId, meta.artistName))
                .andThen(updateGenreName(meta.genreId, meta.genreName))
                .andThen(updateAlbumYear(meta.albumId, meta.year))
                .andThen(updateAlbumArt(meta.albumId, meta.albumArt))
                .andThen(updateData())
    }

    /**
     * Update the repository source
     *
     * @return Completable
     */
    private fun updateData(): Completable {
        // fromAction defers updateSource until subscription, so the refresh runs only after every
        // earlier step in the chain has completed.
        return Completable.fromAction {
            contentRepository.updateSource()
        }
    }

    private fun updateAlbumName(albumId: Long, albumName: String?): Completable {
        // Null and "" both fail the guard, so a blank field leaves the stored name as it is; the
        // !! below depends on this guard.
        return doIfTrue(!albumName.isNullOrEmpty()) {
            contentRepository.updateAlbumName(albumId, albumName!!)
        }
    }

    private fun updateArtistName(artistId: Long, artistName: String?): Completable {
        return doIfTrue(!artistName.isNullOrEmpty()) {
            contentRepository.updateArtistName(artistId, artistName!!)
        }
    }

    private fun updateGenreName(genreId: Long, genreName: String?): Completable {
        return doIfTrue(!genreName.isNullOrEmpty()) {
            contentRepository.updateGenreName(genreId, genreName!!)
        }
    }

    private fun updateAlbumYear(albumId: Long, year: Int?): Completable {
        // Both null and -1 fail the guard, so a year of -1 is handled like a missing value and is
        // not written.
        return doIfTrue(year != null && year != -1) {
            contentRepository.updateAlbumYear(albumId, year!!)
        }
    }

    private fun updateAlbumArt(albumId: Long, art: String?): Completable {
        return doIfTrue(!art.isNullOrEmpty()) {
            contentRepository.updateAlbumArt(albumId, art!!)
        }
    }
}
