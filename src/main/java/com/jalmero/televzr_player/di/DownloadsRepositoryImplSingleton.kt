/*
 * Wraps DownloadsRepositoryImpl in a concrete TypeReference so its full type stays available to
 * Kodein lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.downloads.repository.DownloadsRepositoryImpl

import org.kodein.di.TypeReference

class DownloadsRepositoryImplSingleton : TypeReference<DownloadsRepositoryImpl>()
