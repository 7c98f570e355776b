/*
 * Type token for the concrete VideoRepositoryImpl class in the data layer.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.VideoRepositoryImpl

import org.kodein.di.TypeReference

class VideoSingletonVideoRepositoryImpl: TypeReference<VideoRepositoryImpl>()
