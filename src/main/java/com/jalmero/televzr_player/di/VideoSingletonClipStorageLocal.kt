/*
 * Type token for the concrete ClipStorage class in the storage.local package.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.local.ClipStorage

import org.kodein.di.TypeReference

class VideoSingletonClipStorageLocal: TypeReference<ClipStorage>()
