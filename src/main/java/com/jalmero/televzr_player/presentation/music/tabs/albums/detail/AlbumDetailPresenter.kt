/*
 * Shows one album's detail: the album and its tracks come from AlbumUseCase as LiveData, mapped
 * into presentation models, and a track click is fed into playback. These overrides give the
 * MediaDetailPresenter base, which is built with the same playListUseCase, the album, its track
 * list and the playlist ids.
 */
package com.jalmero.televzr_player.presentation.music.tabs.albums.detail

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AlbumUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.toPresentAlbum
import com.jalmero.televzr_player.presentation.models.toPresentTrack
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailPresenter
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper

class AlbumDetailPresenter(
    private val albumUseCase: AlbumUseCase,
    private val playListUseCase: PlayListUseCase
) : MediaDetailPresenter<PresentAlbum, PresentAudio>(
    playListUseCase
), AlbumDetailContract.Presenter {

    /**
     * If another playlist is playing, the clicked track first goes to onPlayClicked; either way it
     * is then published as the current playlist item.
     */
    override fun onItemClick(item: PresentAudio) {
        if (isOtherPlayListPlaying()) onPlayClicked(item)
        PlaylistHelper.updateCurrentPlaylistItem.onNext(item)
    }

    /**
     * Ids follow the loaded track order; the !! calls throw if the track list or its value has not
     * loaded yet.
     */
    override fun calculatePlayListIds(): List<Long> =
        items!!.value!!.map { it.id }

    override fun loadItem(itemId: Long): LiveData<PresentAlbum> =
        albumUseCase.getAlbumById(itemId).switchToMutable { it.toPresentAlbum() }

    /**
     * Each domain audio becomes a presentation track, keeping the list order and size.
     */
    override fun loadItemDetails(itemId: Long): LiveData<List<PresentAudio>> =
        albumUseCase.getAlbumAudios(itemId)
            .switchToMutable { audios ->
                audios.map { it.toPresentTrack() }
            }
}
