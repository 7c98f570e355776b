/*
 * Declares the MVP roles for the artist detail screen. The presenter and view specialize the
 * generic media detail contracts with an artist as the subject and albums as the listed entries.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.detail

import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailContract

interface ArtistDetailContract {

    interface Presenter : MediaDetailContract.Presenter<PresentArtist, PresentAlbum>

    interface View : MediaDetailContract.View<PresentArtist, PresentAlbum>

    interface Router {

        /**
         * The only route opens an album's detail by that album's id.
         */
        fun fromArtistDetailToAlbumDetail(id: Long)
    }
}
