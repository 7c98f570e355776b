/*
 * A TypeReference subclass that gives Kodein UpdateAudioMetaInteractor as a type token.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateAudioMetaInteractor

import org.kodein.di.TypeReference

class UpdateAudioMetaInteractorTypeRef : TypeReference<UpdateAudioMetaInteractor>()
