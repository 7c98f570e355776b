/*
 * Type token that lets Kodein bind or fetch ShowStorage.Local.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.repository.storage.ShowStorage

import org.kodein.di.TypeReference

class VideoBindShowStorageLocal: TypeReference<ShowStorage.Local>()
