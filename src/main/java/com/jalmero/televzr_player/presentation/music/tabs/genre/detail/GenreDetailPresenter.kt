/*
 * Backs the genre detail screen by showing one genre and its tracks, with shared detail and
 * playlist behaviour coming from MediaDetailPresenter. loadItem and loadItemDetails each look the
 * genre up by id on their own and map the result, one into a PresentGenre and one into its audios
 * as tracks.
 */
package com.jalmero.televzr_player.presentation.music.tabs.genre.detail

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.GenreUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.audio.PresentGenre
import com.jalmero.televzr_player.presentation.models.toPresentGenre
import com.jalmero.televzr_player.presentation.models.toPresentTrack
import com.jalmero.televzr_player.presentation.music.common.mediaDetail.MediaDetailPresenter
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper

class GenreDetailPresenter(
    private val genreUseCase: GenreUseCase,
    playListUseCase: PlayListUseCase
) :
    MediaDetailPresenter<PresentGenre, PresentAudio>(playListUseCase),
    GenreDetailContract.Presenter {

    override fun onItemClick(item: PresentAudio) {
        // When another playlist is playing, the clicked track first goes through onPlayClicked,
        // and the current playlist item is then published in either case.
        if (isOtherPlayListPlaying()) {
            onPlayClicked(item)
        }
        PlaylistHelper.updateCurrentPlaylistItem.onNext(item)
    }

    override fun calculatePlayListIds(): List<Long> {
        // Requires items and its value to be set already, or the !! operators throw; ids keep the
        // order of the listed tracks.
        return items!!.value!!.map { it.id }
    }

    override fun loadItem(itemId: Long): LiveData<PresentGenre> {
        return genreUseCase.getGenreById(itemId).switchToMutable {
            it.toPresentGenre()
        }
    }

    /**
     * Same lookup as loadItem, but only the genre's audios are kept, each mapped with
     * toPresentTrack.
     */
    override fun loadItemDetails(itemId: Long): LiveData<List<PresentAudio>> {
        return genreUseCase.getGenreById(itemId).switchToMutable {
            it.audios.map { it.toPresentTrack() }
        }
    }
}
