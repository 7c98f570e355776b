/*
 * Subclassing Kodein's TypeReference keeps AlbumUseCase as a full generic type token.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.AlbumUseCase

import org.kodein.di.TypeReference

class AlbumUseCaseTypeRef : TypeReference<AlbumUseCase>()
