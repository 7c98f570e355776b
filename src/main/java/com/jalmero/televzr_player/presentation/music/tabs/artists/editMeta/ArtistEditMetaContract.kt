/*
 * Declares the artist metadata-edit view and presenter on top of the generic edit-meta contract.
 * The presenter also holds the edited artist name and chosen art path.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.editMeta

import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaContract
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist

interface ArtistEditMetaContract {
    interface View : EditMetaContract.View<PresentArtist>
    interface Presenter :
        EditMetaContract.Presenter<PresentArtist, View> {
        var artistName: String
        var artistArt: String
    }
}
