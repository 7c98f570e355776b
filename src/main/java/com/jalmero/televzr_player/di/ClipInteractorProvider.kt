/*
 * Pins the ClipInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.ClipInteractor

import org.kodein.di.TypeReference

class ClipInteractorProvider : TypeReference<ClipInteractor>()
