/*
 * Declares the album detail screen's contract on top of the generic media detail contract, with an
 * album as the header and audio entries as the list.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.detail

import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailContract

interface AlbumDetailContract {
    interface Presenter : MediaDetailContract.Presenter<PresentAlbum, PresentAudio>
    interface Router
    interface View : MediaDetailContract.View<PresentAlbum, PresentAudio> {
        /**
         * Starts playback from the given track.
         */
        fun startPlay(contentItem: PresentAudio)
    }
}
