/*
 * Holds ClipUseCase as a Kodein TypeReference so its type survives erasure.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase

import org.kodein.di.TypeReference

class ClipUseCaseTypeRef : TypeReference<ClipUseCase>()
