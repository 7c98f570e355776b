/*
 * A type token for the local storage's PlayListStorage, which is a different type from the
 * repository-layer PlayListStorage.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.playList.storage.local.PlayListStorage

import org.kodein.di.TypeReference

class PlayListStorageSingletonRef : TypeReference<PlayListStorage>()
