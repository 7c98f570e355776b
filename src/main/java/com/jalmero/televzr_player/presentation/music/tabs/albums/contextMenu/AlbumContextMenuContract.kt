package com.jalmero.televzr_player.presentation.music.tabs.albums.contextMenu

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextContract
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum

interface AlbumContextMenuContract {
    interface Presenter : MediaContextContract.Presenter<PresentAlbum>
    interface View : MediaContextContract.View<PresentAlbum>
    /**
     * Destinations take only ids. The menu closes itself before the presenter navigates to the
     * editor or the artist.
     */
    interface Router {
        fun navigateToAlbumDetail(id: Long)
        fun navigateToShufleAlbumDetail(id: Long)
        fun navigateToArtist(artistId: Long)
        fun navigateToEditMetaAlbum(id: Long)
        fun goBack()
    }
}
