/*
 * Presenter for the profile screen. It keeps the injected Router and inherits the rest from
 * BasePresenter.
 */
package com.jalmero.televzr_player.presentation.main.profile

import com.jalmero.televzr_player.presentation.base.BasePresenter

class ProfilePresenter(private val router: ProfileContract.Router) :
    BasePresenter<ProfileContract.View>(),
    ProfileContract.Presenter
