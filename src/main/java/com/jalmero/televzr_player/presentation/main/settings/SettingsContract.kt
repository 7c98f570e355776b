/*
 * MVP contract for the settings screen. The Presenter adds five click callbacks that the view
 * layer can call, and View and Router add nothing to the base contract.
 */
package com.jalmero.televzr_player.presentation.main.settings

import com.jalmero.televzr_player.presentation.base.BaseContract

interface SettingsContract {

    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter<View> {
        fun onAudioClick()
        fun onVideoClick()
        fun onInterfaceClick()
        fun onCollectionClick()
        fun onHelpClick()
    }

    interface Router
}
