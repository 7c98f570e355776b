package com.jalmero.televzr_player.domain.usecases.usecase.preferences

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.Site

/**
 * invertSelection returns nothing; changes are observed through getChosenSitesLive.
 */
interface SitesUseCase {
    fun invertSelection(site: Site)
    fun getChosenSitesLive(): LiveData<List<Site>>
}
