/*
 * Captures AudioContentUseCase as a Kodein type token through an anonymous-style TypeReference
 * subclass.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioContentUseCase

import org.kodein.di.TypeReference

class AudioContentUseCaseTypeRef : TypeReference<AudioContentUseCase>()
