/*
 * Declares the main screen's MVP roles. The presenter receives back presses, drawer and navigation
 * clicks and the tutorial start. It then drives the view's drawer and tutorial-step listener, and
 * asks the router to go to settings, profile, add files, collection, recent, playlist or
 * analytics, or to go back. MainPresenter implements the presenter against this view and router.
 */
package com.jalmero.televzr_player.presentation.main

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.common.menuList.Items
import com.jalmero.televzr_player.presentation.models.tutorials.AddButtonSteps

interface MainContract {

    interface View : BaseContract.View {
        fun showDrawer()
        fun closeDrawer()
        fun listenAddButtonSteps(progress: LiveData<AddButtonSteps?>)
    }

    interface Presenter : BaseContract.Presenter<MainContract.View> {
        fun onBackPressedFullscrenable()
        fun onNavigationIconClick()
        fun onNavigationClicked()
        fun onProfileClick()
        fun onSettingsClick()
        fun onNavigationItemClick(item: Items)

        fun beginTutorial()
    }

    interface Router {
        fun navigateToSettings()
        fun navigateToProfile()
        fun goBack()
        fun navigateToAddFiles()
        fun navigateToCollection()
        fun navigateToRecent()
        fun navigateToPlayList()
        fun navigateToAnalytics()
    }
}
