/*
 * Declares the clip context menu's view, presenter and router. The view and presenter reuse the
 * generic media context-menu contracts typed to clips.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips.contextMenu

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextContract
import com.jalmero.televzr_player.presentation.models.video.PresentClip

interface ClipContextMenuContract {
    interface View : MediaContextContract.View<PresentClip>

    interface Presenter : MediaContextContract.Presenter<PresentClip>

    interface Router {
        fun goBack()
        fun navigateToEditClipMeta(id: Long)
    }
}
