/*
 * Toggles whether a Site is in the user's chosen list and exposes that list as live data, all
 * through PreferencesRepository.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.preferences

import com.jalmero.televzr_player.domain.entity.Site
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.SitesUseCase

class SitesInteractor(
    private val repository: PreferencesRepository
) : BaseInteractor(), SitesUseCase {

    override fun getChosenSitesLive() = repository.getChosenSitesLive()

    /**
     * Works on a mutable copy and writes the whole list back; a site already present is removed
     * once, and any other site is appended at the end.
     */
    override fun invertSelection(site: Site) = repository.getChosenSites().toMutableList().let {
        if (it.contains(site)) {
            it.remove(site)
        } else {
            it += site
        }

        repository.updateChosenSites(it)
    }
}
