/*
 * Subclassing TypeReference keeps UpdateAlbumMetaInteractor as a type token Kodein can read.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.audio.UpdateAlbumMetaInteractor

import org.kodein.di.TypeReference

class UpdateAlbumMetaInteractorTypeRef : TypeReference<UpdateAlbumMetaInteractor>()
