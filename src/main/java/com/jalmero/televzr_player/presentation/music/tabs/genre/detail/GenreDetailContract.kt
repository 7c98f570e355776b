/*
 * Specializes the generic media-detail view and presenter contracts to a genre whose detail items
 * are audio tracks.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre.detail

import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailContract

interface GenreDetailContract {
    interface View : MediaDetailContract.View<PresentGenre, PresentAudio>
    interface Presenter : MediaDetailContract.Presenter<PresentGenre, PresentAudio>
}
