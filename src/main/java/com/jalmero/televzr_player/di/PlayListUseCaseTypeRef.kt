/*
 * Kodein type token for PlayListUseCase, captured through TypeReference.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase

import org.kodein.di.TypeReference

class PlayListUseCaseTypeRef : TypeReference<PlayListUseCase>()
