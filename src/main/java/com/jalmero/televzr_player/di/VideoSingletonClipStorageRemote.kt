/*
 * Type token for the concrete ClipStorage class in the storage.remote package.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.remote.ClipStorage

import org.kodein.di.TypeReference

class VideoSingletonClipStorageRemote: TypeReference<ClipStorage>()
