/*
 * Type token that a Kodein container uses to look up ClipService.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.remote.ClipService

import org.kodein.di.TypeReference

class VideoClipServiceType: TypeReference<ClipService>()
