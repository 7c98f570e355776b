/*
 * Pins the AudioInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioInteractor

import org.kodein.di.TypeReference

class AudioInteractorProvider : TypeReference<AudioInteractor>()
