/*
 * MVP contract for the profile screen: View and Presenter extend the base contract without adding
 * members, and Router is empty.
 */
package com.jalmero.televzr_player.presentation.main.profile

import com.jalmero.televzr_player.presentation.base.BaseContract

interface ProfileContract {

    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter<View>

    interface Router
}
