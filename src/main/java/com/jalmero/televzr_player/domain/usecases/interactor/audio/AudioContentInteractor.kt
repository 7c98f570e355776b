/*
 * Exposes the repository's audio refresh as AudioContentUseCase; updateContent hands back the
 * repository's Completable untouched, so when and where the work runs is left to the repository
 * and subscriber.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioContentUseCase
import io.reactivex.Completable

class AudioContentInteractor(
    private val audioRepository: AudioRepository
) : BaseInteractor(), AudioContentUseCase {
    override fun updateContent(): Completable {
        return audioRepository.updateAudioData()
    }
}
