/*
 * Tracks tab contract: a media list presenter typed to PresentAudio, plus a router with no
 * members.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks

import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio

interface TracksContract {
    interface Presenter : MediaListContract.Presenter<PresentAudio>

    interface Router
}
