package com.jalmero.televzr_player.domain.usecases.usecase.preferences

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.Site

/**
 * invertSelection returns nothing; changes are observed through chosenSitesLive.
 */
interface SitesUseCase {
    fun invertSelection(site: Site)
    val chosenSitesLive: LiveData<List<Site>>
}
