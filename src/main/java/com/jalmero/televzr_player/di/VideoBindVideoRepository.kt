/*
 * Kodein type token for the VideoRepository type from the domain layer.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository

import org.kodein.di.TypeReference

class VideoBindVideoRepository: TypeReference<VideoRepository>()
