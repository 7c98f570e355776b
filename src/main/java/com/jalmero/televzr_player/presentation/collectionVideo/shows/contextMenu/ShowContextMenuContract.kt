/*
 * Declares the show context menu's MVP roles: the view and presenter reuse the generic media
 * contracts for PresentTVShow, and the router leaves the menu or opens metadata editing.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.contextMenu

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextContract
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

interface ShowContextMenuContract {

    interface View : MediaContextContract.View<PresentTVShow>

    interface Presenter : MediaContextContract.Presenter<PresentTVShow>

    interface Router {

        /**
         * Takes the show's id; the presenter passes the selected item's id.
         */
        fun navigateToShowEditMeta(id: Long)

        fun goBack()
    }
}
