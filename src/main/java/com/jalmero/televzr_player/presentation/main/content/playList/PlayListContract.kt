/*
 * Splits the playlist screen into three roles. The presenter gives the view a LiveData list of
 * playlists and serves image lists per playlist id. Clicks are turned into router navigation by
 * id.
 */
package com.jalmero.televzr_player.presentation.main.content.playList

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.PresentPlayList

interface PlayListContract {
    interface View: BaseContract.View {
        fun handlePlayLists(result: LiveData<List<PresentPlayList>>)
    }

    interface Presenter: BaseContract.Presenter<View> {
        fun onPlaylistClick(playList: PresentPlayList)
        fun getPlayListImages(playListId: Long): LiveData<List<String>?>
    }

    interface Router {
        fun navigateToPlayListDetail(id: Long)
    }
}
