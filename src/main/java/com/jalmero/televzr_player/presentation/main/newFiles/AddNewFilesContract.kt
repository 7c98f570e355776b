/*
 * Declares the add-new-files screen's view, three presenter click callbacks and three router
 * navigations, which the presenter maps one to one.
 */
package com.jalmero.televzr_player.presentation.main.newFiles

import com.jalmero.televzr_player.presentation.base.BaseContract

interface AddNewFilesContract {

    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter<View> {
        fun onNetworkClick()
        fun onLocalClick()
        fun onPCClick()
    }

    interface Router {
        fun navigateToAddFilesNetwork()
        fun navigateToAddFilesFolderOrSD()
        fun navigateToAddFilesPC()
    }
}
