/*
 * Drives the main screen. On attach it opens the collection and hands the view the add-button
 * tutorial progress as AddButtonSteps LiveData; later it writes that progress back as step
 * ordinals. Drawer clicks navigate through the router first and then close the drawer through the
 * nullable view, so the drawer step is skipped when no view is attached.
 */
package com.jalmero.televzr_player.presentation.main

import com.jalmero.televzr_player.domain.usecases.usecase.preferences.TutorialsUseCase
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.menuList.Items
import com.jalmero.televzr_player.presentation.models.tutorials.AddButtonSteps
import com.jalmero.televzr_player.presentation.models.toAddButtonSteps

class MainPresenter(
    private val tutorialsUseCase: TutorialsUseCase,
    private val router: MainContract.Router
) : BasePresenter<MainContract.View>(), MainContract.Presenter {

    override fun onBackPressedFullscrenable() {
        router.goBack()
    }

    /**
     * Every attach, not just the first, navigates to the collection screen.
     */
    override fun attachView(view: MainContract.View) {
        super.attachView(view)
        router.navigateToCollection()
        val initStep =
            tutorialsUseCase.getTutorialProgress("ADD_BUTTON_TUTORIAL_PROGRESS").toAddButtonSteps()

        view.listenAddButtonSteps(initStep)
    }

    /**
     * Progress is passed as the enum ordinal, so reordering the AddButtonSteps constants changes
     * the number written.
     */
    override fun beginTutorial() {
        tutorialsUseCase.tryToUpdateTutorialProgress(
            "ADD_BUTTON_TUTORIAL_PROGRESS", AddButtonSteps.SHOW_MESSAGE.ordinal
        )
    }

    override fun onNavigationClicked() {
        tutorialsUseCase.tryToUpdateTutorialProgress(
            "ADD_BUTTON_TUTORIAL_PROGRESS", AddButtonSteps.FINISH.ordinal
        )
    }

    override fun onProfileClick() {
        router.navigateToProfile()
        view?.closeDrawer()
    }

    override fun onSettingsClick() {
        router.navigateToSettings()
        view?.closeDrawer()
    }

    /**
     * Items other than COLLECTION, RECENT and PLAYLIST navigate nowhere but still close the
     * drawer.
     */
    override fun onNavigationItemClick(item: Items) {
        when (item) {
            Items.COLLECTION -> router.navigateToCollection()
            Items.RECENT -> router.navigateToRecent()
            Items.PLAYLIST -> router.navigateToPlayList()
            else -> {
            }
        }
        view?.closeDrawer()
    }

    override fun onNavigationIconClick() {
        view?.showDrawer()
    }

}
