/*
 * Presenter for the recent screen; it adds nothing to BasePresenter beyond holding the router
 * passed in.
 */
package com.jalmero.televzr_player.presentation.main.content.recent

import com.jalmero.televzr_player.presentation.base.BasePresenter

class RecentPresenter(
    private val router: RecentContract.Router
) : BasePresenter<RecentContract.View>(), RecentContract.Presenter
