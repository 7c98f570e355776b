/*
 * Captures UpdateAudioMetaUseCase as a Kodein type token by extending TypeReference.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateAudioMetaUseCase

import org.kodein.di.TypeReference

class UpdateAudioMetaUseCaseTypeRef : TypeReference<UpdateAudioMetaUseCase>()
