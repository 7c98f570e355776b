/*
 * Defines the album-specific presenter and view for metadata editing on top of the shared
 * edit-meta contract, with the presenter holding each editable field as a writable string.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.editMeta

import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaContract
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum

interface AlbumEditMetaContract {
    interface Presenter :
        EditMetaContract.Presenter<PresentAlbum, View> {

        var albumName: String

        var artistName: String

        var genreName: String

        var year: String

        var albumArt: String
    }

    interface View : EditMetaContract.View<PresentAlbum>
}
