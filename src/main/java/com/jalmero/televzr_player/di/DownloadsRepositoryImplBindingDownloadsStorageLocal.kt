/*
 * Names the DownloadsStorage.Local type that DownloadsRepositoryImplBinding resolves for the
 * repository's constructor.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.downloads.repository.DownloadsStorage

import org.kodein.di.TypeReference

class DownloadsRepositoryImplBindingDownloadsStorageLocal : TypeReference<DownloadsStorage.Local>()
