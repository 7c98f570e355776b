/*
 * Connects the site-selection view to the stored choice of sites. On attach it turns the live list
 * of chosen sites into a per-site Boolean array for the view. Each tap flips that site's stored
 * choice, and back navigation is delegated to the router.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.sources

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.SitesUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.PresentSite
import com.jalmero.televzr_player.presentation.models.toPresentSites
import com.jalmero.televzr_player.presentation.models.toSite

class SitesManagerPresenter(
    private val sitesUseCase: SitesUseCase,
    val router: SitesManagerContract.Router
) : BasePresenter<SitesManagerContract.View>(), SitesManagerContract.Presenter {

    override fun attachView(view: SitesManagerContract.View) {
        super.attachView(view)

        // Runs on every attach, so each new view gets its own mapped LiveData chain.
        view.observeSelection(sitesUseCase.getChosenSitesLive().toPresentSites().toSelectionArray())

    }

    override fun onItemClick(site: PresentSite) {

        // The view is not updated here; it changes only through the LiveData given to it in
        // attachView.
        sitesUseCase.invertSelection(site.toSite())

    }

    override fun goBack() {
        router.goBack()
    }

    /**
     * Index i is true when the site with ordinal i is in the list: chosen [B] among values [A, B,
     * C] gives [false, true, false], and an empty list gives all false.
     */
    private fun LiveData<List<PresentSite>>.toSelectionArray(): LiveData<Array<Boolean>> =

        this.switchToMutable { presentSites ->
            Array(PresentSite.values().size) { false }.also { array ->
                PresentSite.values().forEach { site ->
                    array[site.ordinal] = presentSites.contains(site)
                }
            }
        }


}
