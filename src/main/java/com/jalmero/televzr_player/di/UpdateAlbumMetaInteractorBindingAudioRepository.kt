/*
 * Names the AudioRepository type that UpdateAlbumMetaInteractorBinding resolves for its
 * constructor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository

import org.kodein.di.TypeReference

class UpdateAlbumMetaInteractorBindingAudioRepository : TypeReference<AudioRepository>()
