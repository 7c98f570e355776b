/*
 * Type token for the concrete ShowStorage class in the storage.local package.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.local.ShowStorage

import org.kodein.di.TypeReference

class VideoSingletonShowStorageLocal: TypeReference<ShowStorage>()
