/*
 * Exposes a single content refresh whose outcome arrives as a Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.video

import io.reactivex.Completable

interface VideoContentUseCase {
    fun updateContent(): Completable
}
