/*
 * Kodein type token carrying the full type ClipStorage.Local for binding.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.ClipStorage

import org.kodein.di.TypeReference

class VideoBindClipStorageLocal: TypeReference<ClipStorage.Local>()
