/*
 * Defines the site-selection screen's roles: the presenter gives the view a live Boolean selection
 * array, and back navigation goes through the presenter to the router.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.sources

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.PresentSite

interface SitesManagerContract {

    interface View : BaseContract.View {
        fun observeSelection(array: LiveData<Array<Boolean>>)
    }

    interface Presenter : BaseContract.Presenter<SitesManagerContract.View> {
        fun onItemClick(site: PresentSite)
        fun goBack()
    }

    interface Router {
        fun goBack()
    }

}
