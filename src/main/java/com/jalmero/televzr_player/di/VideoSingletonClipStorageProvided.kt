/*
 * Type token for the concrete ClipStorage class in the storage.provided package.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.provided.ClipStorage

import org.kodein.di.TypeReference

class VideoSingletonClipStorageProvided: TypeReference<ClipStorage>()
