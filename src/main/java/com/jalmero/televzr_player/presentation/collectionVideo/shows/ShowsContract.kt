/*
 * Declares the TV-show list contract: a media-list presenter typed to PresentTVShow, and a router
 * that opens one show's details by its id.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

interface ShowsContract {

    interface Presenter:MediaListContract.Presenter<PresentTVShow>

    interface Router {

        fun navigateToTVShowDetails(id: Long)
    }
}
