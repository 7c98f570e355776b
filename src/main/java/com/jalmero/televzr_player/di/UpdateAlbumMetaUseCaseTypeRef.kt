/*
 * A Kodein TypeReference subclass capturing UpdateAlbumMetaUseCase as a full type token.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateAlbumMetaUseCase

import org.kodein.di.TypeReference

class UpdateAlbumMetaUseCaseTypeRef : TypeReference<UpdateAlbumMetaUseCase>()
