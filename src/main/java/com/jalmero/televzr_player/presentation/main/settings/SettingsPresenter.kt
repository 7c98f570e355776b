/*
 * Presenter for the settings screen, built by SettingsFragment's module with an injected Router.
 * It inherits view handling from BasePresenter and implements the five click callbacks declared in
 * SettingsContract.
 */
package com.jalmero.televzr_player.presentation.main.settings

import com.jalmero.televzr_player.presentation.base.BasePresenter

class SettingsPresenter(private val router: SettingsContract.Router) :
    BasePresenter<SettingsContract.View>(),
    SettingsContract.Presenter {

    override fun onAudioClick() {
        TODO("not implemented")
    }

    override fun onVideoClick() {
        TODO("not implemented")
    }

    override fun onInterfaceClick() {
        TODO("not implemented")
    }

    override fun onCollectionClick() {
        TODO("not implemented")
    }

    override fun onHelpClick() {
        TODO("not implemented")
    }
}
