/*
 * Applies a MetaDataAudio in one call, and a Completable reports the outcome.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import com.jalmero.televzr_player.domain.entity.dto.MetaDataAudio
import io.reactivex.Completable

interface UpdateAudioMetaUseCase {

    fun update(meta: MetaDataAudio): Completable


}
