/*
 * A Kodein TypeReference subclass that carries ArtistUseCase as a type token.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.ArtistUseCase

import org.kodein.di.TypeReference

class ArtistUseCaseTypeRef : TypeReference<ArtistUseCase>()
