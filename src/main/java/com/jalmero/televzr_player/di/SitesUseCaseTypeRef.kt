/*
 * Captures SitesUseCase as a Kodein type token by subclassing TypeReference.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.preferences.SitesUseCase

import org.kodein.di.TypeReference

class SitesUseCaseTypeRef : TypeReference<SitesUseCase>()
