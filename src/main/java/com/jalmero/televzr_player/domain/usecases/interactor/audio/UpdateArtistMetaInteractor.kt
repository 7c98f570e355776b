/*
 * Applies edited artist metadata to the audio repository as one RxJava Completable. The chain runs
 * the name step, then the photo step, then a source refresh, joined with andThen so each step
 * waits for the previous one and an error stops the rest. Each field step passes doIfTrue a guard
 * on its value.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import com.jalmero.televzr_player.domain.entity.dto.MetaDataArtist
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateArtistMetaUseCase

import io.reactivex.Completable

class UpdateArtistMetaInteractor(private val contentRepository: AudioRepository)
    : BaseInteractor(),
        UpdateArtistMetaUseCase {

    override fun update(meta: MetaDataArtist): Completable {
        // Both field steps write to the same record, meta.id.
        return updateArtistName(meta.id, meta.name)
                .andThen(updateArtistPhoto(meta.id, meta.photo))
                .andThen(updateData())
    }

    /**
     * Update the repository source
     *
     * @return Completable
     */
    private fun updateData(): Completable {
        // Wrapped in fromAction so updateSource runs when the chain reaches it, not when update
        // builds the chain.
        return Completable.fromAction {
            contentRepository.updateSource()
        }
    }

    private fun updateArtistName(artistId: Long, artistName: String?): Completable {
        return doIfTrue(!artistName.isNullOrEmpty()) {
            contentRepository.updateArtistName(artistId, artistName!!)
        }
    }

    private fun updateArtistPhoto(artistId: Long, artistPhoto: String?): Completable {
        // A null or empty photo fails the guard, so a blank field never clears an existing photo.
        return doIfTrue(!artistPhoto.isNullOrEmpty()) {
            contentRepository.updateArtistPhoto(artistId, artistPhoto!!)
        }
    }
}
