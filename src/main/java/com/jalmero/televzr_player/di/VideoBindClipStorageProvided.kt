/*
 * Kodein type token for ClipStorage.Provided, used for binding and lookup.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.ClipStorage

import org.kodein.di.TypeReference

class VideoBindClipStorageProvided: TypeReference<ClipStorage.Provided>()
