/*
 * Kodein TypeReference subclass that fixes DownloadUseCase as its captured type.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase

import org.kodein.di.TypeReference

class DownloadUseCaseTypeRef : TypeReference<DownloadUseCase>()
