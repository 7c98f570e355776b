/*
 * Declares a single refresh of audio content, reported through a Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import io.reactivex.Completable

interface AudioContentUseCase {

    fun updateContent(): Completable
}
