/*
 * Defines the view, presenter and router roles for editing one clip's metadata, built on the
 * shared edit-meta contract.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta

import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaContract
import com.jalmero.televzr_player.presentation.models.video.PresentClip

interface EditClipMetaContract {

    interface View : EditMetaContract.View<PresentClip>

    interface Presenter : EditMetaContract.Presenter<PresentClip, View> {

        var fileName: String
        /**
         * Path of a locally picked image; when non-empty, the fragment shows it instead of the
         * clip's remote image.
         */
        var photo: String

        fun toMovie()
    }

    interface Router {

        fun navigateToMovieEditMeta(id: Long)

        fun goBack()
    }

}
