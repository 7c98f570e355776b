/*
 * Kodein type token for AudioUseCase, taken from the TypeReference superclass.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase

import org.kodein.di.TypeReference

class AudioUseCaseTypeRef : TypeReference<AudioUseCase>()
