/*
 * Captures the concrete PlayListRepositoryImpl class as a Kodein TypeReference that keeps its full
 * type.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.playList.repository.PlayListRepositoryImpl

import org.kodein.di.TypeReference

class PlayListRepositoryImplSingletonRef : TypeReference<PlayListRepositoryImpl>()
