/*
 * Implements AudioUseCase as a pass-through to AudioRepository for renaming a track, changing its
 * track number, looking it up and removing it; only the full audio list is reshaped here.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import io.reactivex.Completable
import io.reactivex.Single

class AudioInteractor(
    private val audioRepository: AudioRepository
) : BaseInteractor(), AudioUseCase {
    override fun updateAudioTrackNumber(id: Long, number: Int): Completable =
        audioRepository.updateAudioTrackNumber(id, number)

    override fun updateAudioName(id: Long, name: String): Completable =
        audioRepository.updateAudioName(id, name)

    override fun getAudioById(id: Long): LiveData<Audio> = audioRepository.getAudioById(id)

    override fun removeAudioById(id: Long): Single<Boolean> = audioRepository.removeAudioById(id)

    /**
     * The repository's list is re-sorted on each emission by creationDate, highest first; ties
     * keep their incoming order because the sort is stable.
     */
    override fun getAudioList(): LiveData<List<Audio>> = audioRepository.getAudios().map { list ->
        list.sortedByDescending { it.creationDate }
    }
}
