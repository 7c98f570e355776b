/*
 * Pins the PlayListInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.PlayListInteractor

import org.kodein.di.TypeReference

class PlayListInteractorSingleton : TypeReference<PlayListInteractor>()
