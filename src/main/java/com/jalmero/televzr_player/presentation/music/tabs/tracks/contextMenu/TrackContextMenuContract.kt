/*
 * Defines the track context menu's view, presenter and router roles; view and presenter reuse the
 * shared media context contracts typed to PresentAudio.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextContract
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio

interface TrackContextMenuContract {
    interface View : MediaContextContract.View<PresentAudio>

    interface Presenter : MediaContextContract.Presenter<PresentAudio>

    /**
     * Navigation targets this menu can open; each takes an id read from the selected track.
     */
    interface Router {
        fun goBack()
        fun navigateToAlbumDetail(albumId: Long)
        fun navigateToEditMeta(audioId: Long)
        fun navigateToArtist(artistId: Long)
    }
}
