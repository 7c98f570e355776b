/*
 * Declares the MVP roles for editing a show's metadata: the generic edit view and presenter for
 * PresentTVShow, plus the router's single exit.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.editMeta

import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaContract
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow

interface ShowEditMetaContract {

    interface View : EditMetaContract.View<PresentTVShow> {

    }

    interface Presenter : EditMetaContract.Presenter<PresentTVShow, View> {
        /**
         * These are mutable on the presenter, so the edit screen can read and replace the file
         * name and photo.
         */
        var fileName: String
        var photo: String
    }

    interface Router {

        fun goBack()
    }

}
