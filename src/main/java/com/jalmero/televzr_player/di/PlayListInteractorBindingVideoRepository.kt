/*
 * Names the VideoRepository type that PlayListInteractorBinding resolves as its third constructor
 * argument.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository

import org.kodein.di.TypeReference

class PlayListInteractorBindingVideoRepository : TypeReference<VideoRepository>()
