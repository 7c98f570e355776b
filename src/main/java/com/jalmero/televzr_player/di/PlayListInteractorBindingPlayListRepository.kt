/*
 * Names the PlayListRepository type that PlayListInteractorBinding resolves as its first
 * constructor argument.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.PlayListRepository

import org.kodein.di.TypeReference

class PlayListInteractorBindingPlayListRepository : TypeReference<PlayListRepository>()
