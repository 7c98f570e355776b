/*
 * Captures the nested DownloadsStorage.Local type as a Kodein TypeReference token.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.downloads.repository.DownloadsStorage

import org.kodein.di.TypeReference

class DownloadsStorageLocalTypeRef : TypeReference<DownloadsStorage.Local>()
