/*
 * Subclassing captures PlayListRepository as a Kodein type token for binding and lookup.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.PlayListRepository

import org.kodein.di.TypeReference

class PlayListRepositoryBindRef : TypeReference<PlayListRepository>()
