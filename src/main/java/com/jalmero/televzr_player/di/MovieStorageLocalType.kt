/*
 * Kodein type key for MovieStorage.Local, used in binding and lookup.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.MovieStorage

import org.kodein.di.TypeReference

class MovieStorageLocalType : TypeReference<MovieStorage.Local>()
