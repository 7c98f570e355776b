/*
 * Type token for TutorialsUseCase, made by extending Kodein's TypeReference.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.usecase.preferences.TutorialsUseCase

import org.kodein.di.TypeReference

class TutorialsUseCaseTypeRef : TypeReference<TutorialsUseCase>()
