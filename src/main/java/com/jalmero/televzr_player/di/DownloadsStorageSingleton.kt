/*
 * Pins the storage.local DownloadsStorage type as a concrete Kodein TypeReference.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.downloads.storage.local.DownloadsStorage

import org.kodein.di.TypeReference

class DownloadsStorageSingleton : TypeReference<DownloadsStorage>()
