/*
 * A Kodein TypeReference subclass that keeps GenreUseCase as its type.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.GenreUseCase

import org.kodein.di.TypeReference

class GenreUseCaseTypeRef : TypeReference<GenreUseCase>()
