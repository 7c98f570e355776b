/*
 * Applies a MetaDataArtist in one call, and a Completable reports the outcome.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import com.jalmero.televzr_player.domain.entity.dto.MetaDataArtist
import io.reactivex.Completable

interface UpdateArtistMetaUseCase {
    fun update(meta: MetaDataArtist): Completable
}
