/*
 * Defines the albums tab's contract: a router that opens one album's detail by its id, and a
 * presenter over PresentAlbum lists.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum

interface AlbumsContract {

    interface Router {
        fun navigateToAlbumDetail(albumId: Long)
    }

    interface Presenter: MediaListContract.Presenter<PresentAlbum>
}
