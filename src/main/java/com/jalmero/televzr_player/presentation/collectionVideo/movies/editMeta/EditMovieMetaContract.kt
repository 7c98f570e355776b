/*
 * Contract for editing a movie's metadata. The view and presenter reuse the generic edit-meta
 * contract for PresentMovie, adding an editable name, a photo path, clip conversion, and routes
 * back or to clip editing.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta

import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaContract
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie

interface EditMovieMetaContract {
    interface View : EditMetaContract.View<PresentMovie>

    interface Presenter : EditMetaContract.Presenter<PresentMovie, View> {
        var fileName: String
        var photo: String
        fun toClip()
    }

    interface Router {
        fun goBack()
        fun navigateToEditClipMeta(id: Long)
    }
}
