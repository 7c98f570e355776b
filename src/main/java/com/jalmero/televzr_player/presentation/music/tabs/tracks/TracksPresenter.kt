/*
 * Turns the audio list from the use case into a presentation track list and passes it to the view,
 * but only after the external storage read permission is granted when the view attaches. On an
 * item click it marks that item as current, builds a queue of audio ids sorted by title, and swaps
 * the player queue only when that queue is not already playing. It then signals the player through
 * the static PlaylistHelper subjects.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks

import android.Manifest
import androidx.lifecycle.LiveData
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.MediaListContract
import com.jalmero.televzr_player.presentation.models.toAudio
import com.jalmero.televzr_player.presentation.models.toPresentTrack
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.addTo

class TracksPresenter(
        private val router: TracksContract.Router,
        private val audioUseCase: AudioUseCase,
        private val rxPermission: RxPermissions,
        private val playListUseCase: PlayListUseCase
) : BasePresenter<MediaListContract.View<PresentAudio>>(), TracksContract.Presenter {

    /**
     * Built once when the presenter is created, with each domain audio mapped through
     * toPresentTrack, so every click and every view update uses this same LiveData.
     */
    private val tracks: LiveData<List<PresentAudio>> =
            audioUseCase.getAudioList().switchToMutable { tracks ->
                tracks.map { it.toPresentTrack() }
            }

    override fun onItemClick(item: PresentAudio) {
        playListUseCase.updateCurrentItem(item.toAudio())

        // The value is null until the LiveData has emitted, and orEmpty then yields an empty list,
        // which makes the queue empty too.
        val list = tracks.value.orEmpty()

        // The queue order comes from the title, not from the clicked list, so titles "B", "A", "C"
        // give the ids of A, B, C in that order.
        val sorted = list.sortedBy { it.title }
                .map { it.id }

        PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
        // Don't replace the player queue if this list is already playing
        val isPlaying = playListUseCase.isContentPlaying(listOf(), sorted)
        if (!isPlaying)
        {
            // Videos are cleared before the audios are set, so the new queue holds only this
            // list's tracks.
            playListUseCase.replacePlayerPlayListVideos(listOf())
            playListUseCase.replacePlayerPlayListAudios(sorted)
        }

        // Published last, after any queue replacement.
        PlaylistHelper.updateCurrentPlaylistItem.onNext(item)
    }

    override fun attachView(view: MediaListContract.View<PresentAudio>) {
        super.attachView(view)

        // The check runs on every attach, and the view gets items only through the granted path.
        checkPermission()
    }

    /**
     * Check if user provided external storage reading permission
     */
    private fun checkPermission()
    {
        // The result arrives in the subscriber, and a denial leads to an empty handler, so the
        // view then gets no items.
        val readStoragePermissionDisposable =
                rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) onPermissionGranted()
                            else onPermissionDenied()
                        }

        // The subscription is kept in the presenter's disposables rather than dropped.
        readStoragePermissionDisposable.addTo(disposables)
    }

    /**
     * If permission was granted by user
     */
    private fun onPermissionGranted()
    {
        loadLocalAudio()
    }

    /**
     * Show local audio tracks in the view
     */
    private fun loadLocalAudio()
    {
        // The LiveData itself is passed, not a snapshot, and nothing happens if no view is
        // attached.
        view?.updateItems(tracks)
    }

    /**
     * If permission was denied by user
     */
    private fun onPermissionDenied()
    {
    }
}
