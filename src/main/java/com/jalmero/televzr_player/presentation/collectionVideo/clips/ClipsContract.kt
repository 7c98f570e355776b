/*
 * Declares the clip list contract: a presenter that extends the shared media-list presenter with
 * loading one clip category, plus an empty router.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips

import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.video.PresentClip

interface ClipsContract {
    interface Presenter : MediaListContract.Presenter<PresentClip> {

        fun loadCategory(type: ClipType)
    }

    interface Router {
    }
}
