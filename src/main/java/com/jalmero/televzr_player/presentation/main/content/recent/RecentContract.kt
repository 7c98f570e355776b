/*
 * Groups the view, presenter and router types that the recent screen's fragment and presenter
 * share.
 */
package com.jalmero.televzr_player.presentation.main.content.recent

import com.jalmero.televzr_player.presentation.base.BaseContract

interface RecentContract {

    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter<View> {
    }

    interface Router {

    }
}
