/*
 * Type token for the concrete MovieStorage class in the storage.local package.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.local.MovieStorage

import org.kodein.di.TypeReference

class VideoSingletonMovieStorageLocal: TypeReference<MovieStorage>()
