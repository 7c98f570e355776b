/*
 * Pins the ShowInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.ShowInteractor

import org.kodein.di.TypeReference

class ShowInteractorProvider : TypeReference<ShowInteractor>()
