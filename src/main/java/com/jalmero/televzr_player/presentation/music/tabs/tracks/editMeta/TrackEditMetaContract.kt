/*
 * Declares the track metadata edit contract. The presenter adds one writable string per editable
 * field, and the view fills these as the user types. It reuses the shared edit-meta presenter and
 * view types.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks.editMeta

import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaContract
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio

interface TrackEditMetaContract {
    interface Presenter: EditMetaContract.Presenter<PresentAudio, View> {
        var fileName: String
        var albumName: String
        var artistName: String
        var genreName: String
        var track: String
        var year: String
        var disk: String
        var albumArt: String
    }

    interface View: EditMetaContract.View<PresentAudio>
}
