/*
 * Pins the VideoContentInteractor type as a concrete Kodein TypeReference for type-based lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.video.VideoContentInteractor

import org.kodein.di.TypeReference

class VideoContentInteractorProvider : TypeReference<VideoContentInteractor>()
