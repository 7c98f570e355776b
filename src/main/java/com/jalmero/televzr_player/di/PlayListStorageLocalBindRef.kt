/*
 * A Kodein type token for the nested PlayListStorage.Local from the repository storage package.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.playList.repository.storage.PlayListStorage

import org.kodein.di.TypeReference

class PlayListStorageLocalBindRef : TypeReference<PlayListStorage.Local>()
