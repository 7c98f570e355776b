/*
 * Edits a track's metadata: loads an audio item by id as LiveData of PresentAudio, keeps the
 * edited values in string fields, and on submit sends only the changed values to
 * UpdateAudioMetaUseCase. The update runs on the io scheduler and its result comes back on the
 * main thread, where progress is hidden and the screen is closed whether the update succeeds or
 * fails. onSubmitClick reads the inherited item, so the loaded value must be present first.
 */
package com.jalmero.televzr_player.presentation.music.tabs.tracks.editMeta

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.dto.MetaDataAudio
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateAudioMetaUseCase
import com.jalmero.televzr_player.extensions.isEmptyNull
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.toPresentTrack
import com.jalmero.televzr_player.rx.CompletableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrackEditMetaPresenter(
    private val audioUseCase: AudioUseCase,
    private val updateAudioMetaUseCase: UpdateAudioMetaUseCase
) :
    EditMetaPresenter<PresentAudio, TrackEditMetaContract.View>(),
    TrackEditMetaContract.Presenter {


    /**
     * Edited values start empty; for year, disk, albumArt and track an empty string means no
     * value.
     */
    override var fileName = ""
    override var albumName = ""
    override var artistName = ""
    override var genreName = ""
    override var albumArt = ""
    override var track = ""
    override var year = ""
    override var disk = ""

    override fun loadData(itemId: Long): LiveData<PresentAudio> {
        return audioUseCase.getAudioById(itemId).switchToMutable { it.toPresentTrack() }
    }

    override fun onCancelClick() {
        view?.goBack()
    }

    override fun onSubmitClick() {
        // If the loaded value is still null, nothing is sent. A field equal to the loaded one
        // becomes null, so it is left unchanged: artistName equal to audio.artist sends null, and
        // an empty fileName also sends null. For track, "7" with trackNumber 7 gives null, and ""
        // gives null too.
        item!!.value?.let { audio ->
            val metaDataAudio = MetaDataAudio(
                audioName = if (fileName == audio.title || fileName.isEmpty()) null else fileName,
                albumName = if (albumName == audio.album) null else albumName,
                artistName = if (artistName == audio.artist) null else artistName,
                genreName = if (genreName == audio.genre) null else genreName,
                year = year.isEmptyNull()?.toInt(),
                disk = disk.isEmptyNull()?.toInt(),
                albumArt = albumArt.isEmptyNull(),
                audioId = audio.id,
                albumId = audio.albumId,
                artistId = audio.artistId,
                genreId = audio.genreId,
                trackNumber = if (track.isEmptyNull()?.toInt() == audio.trackNumber)
                    null else track.isEmptyNull()?.toInt()
            )

            view?.showProgress()
            // Success and failure both close the screen
            val subscriber = getJustDoItSubscriber {
                view?.hideProgress()
                view?.goBack()
            }
            // Observing on the main thread lets the subscriber touch the view safely.
            updateAudioMetaUseCase.update(metaDataAudio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscriber.progressStart)
                .doFinally(subscriber.progressEnd)
                .subscribe(subscriber.onComplete, subscriber.onError)
        }

    }

    /**
     * Wraps one action as both the completion and error callback; on error the stack trace is
     * printed before the action runs.
     */
    private fun getJustDoItSubscriber(action: () -> Unit): CompletableSubscriber {
        return CompletableSubscriber(
            { action() },
            {
                it.printStackTrace()
                action()
            }
        )
    }
}
