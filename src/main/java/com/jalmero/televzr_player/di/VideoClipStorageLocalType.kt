/*
 * Type token for ClipStorage.Local, the same type that VideoBindClipStorageLocal captures.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.ClipStorage

import org.kodein.di.TypeReference

class VideoClipStorageLocalType: TypeReference<ClipStorage.Local>()
