/*
 * Type token that lets Kodein bind or fetch ClipStorage.Remote.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.ClipStorage

import org.kodein.di.TypeReference

class VideoBindClipStorageRemote: TypeReference<ClipStorage.Remote>()
