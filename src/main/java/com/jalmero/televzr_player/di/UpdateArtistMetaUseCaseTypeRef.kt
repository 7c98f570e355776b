/*
 * Kodein type token for UpdateArtistMetaUseCase, taken from its TypeReference superclass.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateArtistMetaUseCase

import org.kodein.di.TypeReference

class UpdateArtistMetaUseCaseTypeRef : TypeReference<UpdateArtistMetaUseCase>()
