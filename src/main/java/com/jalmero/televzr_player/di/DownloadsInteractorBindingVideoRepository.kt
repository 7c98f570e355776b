/*
 * Names the VideoRepository type that DownloadsInteractorBinding resolves as its second
 * constructor argument.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository

import org.kodein.di.TypeReference

class DownloadsInteractorBindingVideoRepository : TypeReference<VideoRepository>()
