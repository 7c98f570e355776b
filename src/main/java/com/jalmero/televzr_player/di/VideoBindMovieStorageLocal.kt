/*
 * Kodein type token that captures MovieStorage.Local for binding and lookup.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.MovieStorage

import org.kodein.di.TypeReference

class VideoBindMovieStorageLocal: TypeReference<MovieStorage.Local>()
