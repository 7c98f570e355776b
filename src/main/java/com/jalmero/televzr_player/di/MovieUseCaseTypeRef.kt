/*
 * Subclassing TypeReference gives Kodein a runtime token for MovieUseCase.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase

import org.kodein.di.TypeReference

class MovieUseCaseTypeRef : TypeReference<MovieUseCase>()
