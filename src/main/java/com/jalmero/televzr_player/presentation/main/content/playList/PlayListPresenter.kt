/*
 * Drives the playlist screen. Attaching a view loads playlists from the use case, maps them to
 * presentation models and hands the resulting LiveData to that view. Playlist clicks become router
 * navigation by id, and image lists come straight from the use case.
 */
package com.jalmero.televzr_player.presentation.main.content.playList

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioContentUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.PresentPlayList
import com.jalmero.televzr_player.presentation.models.toPresentPlayList

class PlayListPresenter(
        private val router: PlayListContract.Router,
        private val contentUseCase: AudioContentUseCase,
        private val playListUseCase: PlayListUseCase
): BasePresenter<PlayListContract.View>(), PlayListContract.Presenter {

    override fun attachView(view: PlayListContract.View) {
        // Runs before loadPlaylists, which hands its data over only when view is non-null.
        super.attachView(view)
        loadPlaylists()
    }

    private fun loadPlaylists() {
        // The lambda converts each playlist in a received list with toPresentPlayList, element by
        // element.
        val data = playListUseCase.getPlayLists().switchToMutable { it.map { playlist -> playlist.toPresentPlayList() } }
        view?.handlePlayLists(data)
    }


    override fun onPlaylistClick(playList: PresentPlayList) =
            router.navigateToPlayListDetail(playList.id)

    override fun getPlayListImages(playListId: Long): LiveData<List<String>?> =
            playListUseCase.getPlayListImagesById(playListId)


}
