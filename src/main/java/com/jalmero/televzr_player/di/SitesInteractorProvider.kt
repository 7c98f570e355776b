/*
 * Pins the SitesInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.preferences.SitesInteractor

import org.kodein.di.TypeReference

class SitesInteractorProvider : TypeReference<SitesInteractor>()
