/*
 * Pins the MovieInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.MovieInteractor

import org.kodein.di.TypeReference

class MovieInteractorProvider : TypeReference<MovieInteractor>()
