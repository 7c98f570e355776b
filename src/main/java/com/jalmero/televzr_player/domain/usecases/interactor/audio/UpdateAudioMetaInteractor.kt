/*
 * Applies edited metadata for one track to the audio repository as one RxJava Completable. update
 * chains eight field steps with andThen, so they run in order, each after the previous one
 * completes, and the first error ends the chain. Each step passes doIfTrue a guard on its value:
 * strings must be non-null and non-empty, and numbers must be non-null and not -1. Unlike the
 * album and artist interactors, this chain ends with the disk step and calls no updateSource.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import com.jalmero.televzr_player.domain.entity.dto.MetaDataAudio
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateAudioMetaUseCase

import io.reactivex.Completable

class UpdateAudioMetaInteractor(private val contentRepository: AudioRepository)
    : BaseInteractor(),
        UpdateAudioMetaUseCase {

    override fun update(meta: MetaDataAudio): Completable {
        // Fields go to different ids: audioId for name, track and disk; albumId for album name,
        // year and art; artistId and genreId for their own names. For example, trackNumber -1 with
        // disk 2 skips the track write but still writes disk 2.
        return updateAudioName(meta.audioId, meta.audioName)
                .andThen(updateAlbumName(meta.albumId, meta.albumName))
                .andThen(updateArtistName(meta.artistId, meta.artistName))
                .andThen(updateGenreName(meta.genreId, meta.genreName))
                .andThen(updateAudioTrackNumber(meta.audioId, meta.trackNumber))
                .andThen(updateAlbumYear(meta.albumId, meta.year))
                .andThen(updateAlbumArt(meta.albumId, meta.albumArt))
                .andThen(updateAudioDiskNumber(meta.audioId, meta.disk))
    }

    private fun updateAudioName(audioId: Long, fileName: String?): Completable {
        // Writes the track title under audioId; a null or empty value fails the guard and leaves
        // the title unchanged.
        return doIfTrue(!fileName.isNullOrEmpty()) {
            contentRepository.updateAudioName(audioId, fileName!!)
        }
    }

    private fun updateAudioTrackNumber(audioId: Long, track: Int?): Completable {
        // -1 fails the guard just as null does, so a track number of -1 is never written.
        return doIfTrue(track != null && track != -1) {
            contentRepository.updateAudioTrackNumber(audioId, track!!)
        }
    }

    private fun updateAudioDiskNumber(audioId: Long, disk: Int?): Completable {
        // Uses the same guard as the track number: null or -1 skips the disk write.
        return doIfTrue(disk != null && disk != -1) {
            contentRepository.updateAudioDiskNumber(audioId, disk!!)
        }
    }

    private fun updateAlbumName(albumId: Long, albumName: String?): Completable {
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
        // Writes the year under albumId, so editing one track changes the year for its whole album
        // record.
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
