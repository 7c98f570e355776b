/*
 * Captures UpdateArtistMetaInteractor in a TypeReference subclass so Kodein can read its generic
 * type.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateArtistMetaInteractor

import org.kodein.di.TypeReference

class UpdateArtistMetaInteractorTypeRef : TypeReference<UpdateArtistMetaInteractor>()
