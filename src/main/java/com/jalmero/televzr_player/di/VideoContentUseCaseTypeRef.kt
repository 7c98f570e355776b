/*
 * Subclassing Kodein's TypeReference keeps VideoContentUseCase as a type token.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.video.VideoContentUseCase

import org.kodein.di.TypeReference

class VideoContentUseCaseTypeRef : TypeReference<VideoContentUseCase>()
