/*
 * Declares the artists tab's presenter, a media-list presenter over PresentArtist, and the router
 * it uses to open one artist.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist

interface ArtistsContract {

    interface Presenter : MediaListContract.Presenter<PresentArtist>

    interface Router {
        fun navigateToArtist(id: Long)
    }
}
