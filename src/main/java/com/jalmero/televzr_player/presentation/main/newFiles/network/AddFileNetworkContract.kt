/*
 * Declares the three roles of the in-app browser screen. The presenter receives user and page
 * events, the view renders pages, progress, navigation-bar state and messages, and the router
 * leaves the screen. The presenter pushes LiveData for chosen sites and copy-link tutorial steps
 * into the view, which observes them itself.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network

import android.content.Context
import android.webkit.WebBackForwardList
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.main.newFiles.network.views.navigation_bar.NavigationItem
import com.jalmero.televzr_player.presentation.models.PresentSite
import com.jalmero.televzr_player.presentation.models.tutorials.CopyLinkSteps

interface AddFileNetworkContract {

    interface View : BaseContract.View {

        /**
         * shouldReload lets a caller force loading even when the target address is unchanged.
         */
        fun loadUrl(url: String, shouldReload: Boolean = false)

        fun showBrowser()

        fun showInitPage()

        fun setPageProgress(progressPercent: Int)

        fun selectItem(item: NavigationItem, color: Int, isHighlighted: Boolean)

        fun unselectItem(item: NavigationItem)

        fun showMessage(item: NavigationItem, @StringRes message: Int, @ColorRes color: Int)

        fun hideMessage()

        fun reload()

        /**
         * A negative step moves back through history and a positive one moves forward.
         */
        fun goBackOrForward(step: Int)

        fun observeChosenSites(sites: LiveData<List<PresentSite>>)

        fun observeCopyLinkSteps(progress: LiveData<CopyLinkSteps?>)
    }

    interface Presenter : BaseContract.Presenter<View> {

        var url: String

        fun onUrlQuerySubmit(url: String)

        fun onProgressChanged(progressPercent: Int)

        fun onCloseClick()

        fun navigateToInitPage()

        fun navigateToSiteManager()

        fun goToMainScreen()

        /**
         * Receives the WebView history so the presenter can compute the step to pass to
         * goBackOrForward.
         */
        fun goToPreviousSite(history: WebBackForwardList)

        fun onCopyLinkClicked(url: String)

        fun onNewUrlRequested(url: String)

        /**
         * Takes a Context beside the view because the presenter needs it for clipboard access.
         */
        fun attachView(view: AddFileNetworkContract.View, context: Context)
    }

    interface Router {

        fun goBack()

        fun navigateToSitesManager()

        fun navigateToCollection()
    }
}
