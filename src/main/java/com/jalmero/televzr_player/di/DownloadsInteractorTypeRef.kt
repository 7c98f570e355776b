/*
 * Captures DownloadsInteractor in a Kodein TypeReference subclass for type-based bindings or
 * lookups.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.downloads.DownloadsInteractor

import org.kodein.di.TypeReference

class DownloadsInteractorTypeRef : TypeReference<DownloadsInteractor>()
