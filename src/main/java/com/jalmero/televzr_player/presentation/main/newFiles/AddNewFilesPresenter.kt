/*
 * Turns each of the screen's three click callbacks directly into the matching router navigation,
 * without using the attached view or keeping any state of its own.
 */
package com.jalmero.televzr_player.presentation.main.newFiles

import com.jalmero.televzr_player.presentation.base.BasePresenter

class AddNewFilesPresenter(
    private val router: AddNewFilesContract.Router
) : BasePresenter<AddNewFilesContract.View>(), AddNewFilesContract.Presenter {
    override fun onNetworkClick() {
        router.navigateToAddFilesNetwork()
    }

    override fun onLocalClick() {
        router.navigateToAddFilesFolderOrSD()
    }

    override fun onPCClick() {
        router.navigateToAddFilesPC()
    }
}
