/*
 * Handles the actions picked from a track's context menu for the selected PresentAudio held in the
 * inherited item. Navigation actions pass the track, artist or album id to the router, and
 * playlist actions go straight to the playlist use case. Deletion runs the audio use case on a
 * background thread and reports failure through the view. Every handler reads item with !!, so
 * item must be set before any handler runs.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks.contextMenu

import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.MediaContextPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.music.R
import com.jalmero.televzr_player.rx.SingleSubscriber
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrackContextMenuPresenter(
    private val audioUseCase: AudioUseCase,
    private val router: TrackContextMenuContract.Router,
    rxPermissions: RxPermissions,
    permissions: MutableList<String>,
    private val playListUseCase: PlayListUseCase
) : MediaContextPresenter<PresentAudio>(rxPermissions, permissions), TrackContextMenuContract.Presenter {

    override fun onShuffleClick() {
        TODO("not implemented")
    }

    override fun onRemoveFromPlayListClick() {
        // Removes this track from every playlist that holds it, using only its id.
        playListUseCase.removeAudioFromPlayLists(item!!.id)
    }

    override fun onAddToPlayList(playListId: Long, trackId: Long) {
        playListUseCase.addAudioToPlayList(playListId, trackId)
    }

    override fun onEditClick() {
        router.navigateToEditMeta(item!!.id)
    }

    override fun onArtistClick() {
        router.navigateToArtist(item!!.artistId)
    }

    override fun onAlbumClick() {
        router.navigateToAlbumDetail(item!!.albumId)
    }

    override fun onDeleteConfirmed() {
        val idSelected = item!!.id
        // Removal runs on the io scheduler, and its result arrives on the main thread, so the
        // callback can touch the view.
        val single = audioUseCase.removeAudioById(idSelected)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscriber = SingleSubscriber<Boolean>(
            { success ->
                if (!success) {
                    // If the view is already detached, the safe call skips the dialog.
                    view?.showTextMessageDialog(R.string.error)
                }
            },
            { it.printStackTrace() }
        )
        // progressStart runs on subscribe and progressEnd runs in doFinally, so the progress
        // indicator is closed after success and after error.
        single
            .doOnSubscribe(subscriber.progressStart)
            .doFinally(subscriber.progressEnd)
            .subscribe(subscriber.onNext, subscriber.onError)
    }
}
