/*
 * Names the AudioRepository type that AudioContentInteractorBinding passes through TT to resolve
 * its dependency.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository

import org.kodein.di.TypeReference

class AudioContentInteractorBindingAudioRepository : TypeReference<AudioRepository>()
