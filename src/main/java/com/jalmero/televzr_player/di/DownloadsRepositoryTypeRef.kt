/*
 * Type token for DownloadsRepository, built by subclassing Kodein's TypeReference.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.DownloadsRepository

import org.kodein.di.TypeReference

class DownloadsRepositoryTypeRef : TypeReference<DownloadsRepository>()
