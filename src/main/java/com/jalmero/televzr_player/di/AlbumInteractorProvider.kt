/*
 * Gives Kodein a concrete TypeReference subclass whose generic superclass keeps the
 * AlbumInteractor type after erasure.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.AlbumInteractor

import org.kodein.di.TypeReference

class AlbumInteractorProvider : TypeReference<AlbumInteractor>()
