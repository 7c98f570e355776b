/*
 * Declares the MVP roles for the artist context menu. The presenter and view reuse the generic
 * media context contracts typed to PresentArtist, and the router adds artist-only navigation.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.contextMenu

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextContract
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist

interface ArtistContextMenuContract {

    interface Presenter : MediaContextContract.Presenter<PresentArtist>

    interface View : MediaContextContract.View<PresentArtist>

    interface Router {

        /**
         * Both navigation calls take the artist's id.
         */
        fun navigateToShufleArtistDetail(id: Long)

        fun navigateToEditArtistMeta(id: Long)

        fun goBack()
    }
}
