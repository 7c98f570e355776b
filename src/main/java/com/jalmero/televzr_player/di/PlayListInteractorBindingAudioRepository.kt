/*
 * Names the AudioRepository type that PlayListInteractorBinding resolves as its second constructor
 * argument.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository

import org.kodein.di.TypeReference

class PlayListInteractorBindingAudioRepository : TypeReference<AudioRepository>()
