/*
 * Names the PreferencesRepository type that TutorialsInteractorBinding resolves for its
 * constructor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository

import org.kodein.di.TypeReference

class TutorialsInteractorBindingPreferencesRepository : TypeReference<PreferencesRepository>()
