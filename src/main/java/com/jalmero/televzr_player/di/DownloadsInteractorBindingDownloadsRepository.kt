/*
 * Names the DownloadsRepository type that DownloadsInteractorBinding resolves as its first
 * constructor argument.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.DownloadsRepository

import org.kodein.di.TypeReference

class DownloadsInteractorBindingDownloadsRepository : TypeReference<DownloadsRepository>()
