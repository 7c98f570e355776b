/*
 * Pins the GenreInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.GenreInteractor

import org.kodein.di.TypeReference

class GenreInteractorProvider : TypeReference<GenreInteractor>()
