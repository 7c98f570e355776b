/*
 * Kodein type key for ClipStorage.Provided, used in binding and lookup.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.ClipStorage

import org.kodein.di.TypeReference

class ClipStorageProvidedType : TypeReference<ClipStorage.Provided>()
