/*
 * Kodein type key for ShowStorage.Local, used in binding and lookup.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.ShowStorage

import org.kodein.di.TypeReference

class ShowStorageLocalType : TypeReference<ShowStorage.Local>()
