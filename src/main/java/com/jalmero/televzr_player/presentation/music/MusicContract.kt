/*
 * Declares the music screen's presenter, view and router roles, with the presenter bound to this
 * view type.
 */
package com.jalmero.televzr_player.presentation.music

import com.jalmero.televzr_player.presentation.base.BaseContract

interface MusicContract {

    interface Presenter : BaseContract.Presenter<View>

    interface View : BaseContract.View

    interface Router
}
