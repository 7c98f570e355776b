/*
 * A TypeReference subclass that carries ShowUseCase as a Kodein type token.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase

import org.kodein.di.TypeReference

class ShowUseCaseTypeRef : TypeReference<ShowUseCase>()
