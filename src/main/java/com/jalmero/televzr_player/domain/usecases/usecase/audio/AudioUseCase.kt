/*
 * Declares track reads as LiveData, a removal whose Boolean result arrives once through a Single,
 * and name and track-number edits reported through Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Audio
import io.reactivex.Completable
import io.reactivex.Single

interface AudioUseCase {

    fun getAudioList(): LiveData<List<Audio>>

    fun getAudioById(id: Long): LiveData<Audio>

    fun removeAudioById(id: Long): Single<Boolean>

    fun updateAudioName(id: Long, name: String) : Completable

    fun updateAudioTrackNumber(id: Long, number: Int): Completable
}
