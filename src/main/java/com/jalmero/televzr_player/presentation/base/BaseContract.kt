package com.jalmero.televzr_player.presentation.base

/**
 * View and Router are marker interfaces with no members. Presenter is bound to one View type.
 */
interface BaseContract {

    interface View

    interface Presenter<T : View> {
        /**
         * Attaches the view to this presenter
         *
         * @param view: View instance, bound to this Presenter instance
         * */
        fun attachView(view: T)

        /**
         * Detaches the view and clears the presenter's subscriptions
         * */
        fun detachView()
    }

    interface Router
}
