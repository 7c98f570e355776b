/*
 * Extending TypeReference lets Kodein read AudioContentInteractor from this class's generic
 * superclass.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.AudioContentInteractor

import org.kodein.di.TypeReference

class AudioContentInteractorTypeRef : TypeReference<AudioContentInteractor>()
