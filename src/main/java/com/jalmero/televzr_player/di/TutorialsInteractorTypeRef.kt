/*
 * Kodein TypeReference subclass that holds TutorialsInteractor as its generic type argument.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.preferences.TutorialsInteractor

import org.kodein.di.TypeReference

class TutorialsInteractorTypeRef : TypeReference<TutorialsInteractor>()
