/*
 * Presents an editable view of one artist's metadata. loadData turns the artist found by id into a
 * LiveData of PresentArtist, and the view fills artistName and artistArt. onSubmitClick then sends
 * the edited fields through the update use case, which runs on the io scheduler and is observed on
 * the Android main thread. Success and failure end the same way, with progress hidden and the view
 * going back.
 */
package com.jalmero.televzr_player.presentation.music.tabs.artists.editMeta

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataArtist
import com.jalmero.televzr_player.domain.usecases.usecase.audio.ArtistUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateArtistMetaUseCase
import com.jalmero.televzr_player.extensions.isEmptyNull
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentArtist
import com.jalmero.televzr_player.presentation.models.toPresentArtist
import com.jalmero.televzr_player.rx.CompletableSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ArtistEditMetaPresenter(
    private val artistUseCase: ArtistUseCase,
    private val updateArtistMetaUseCase: UpdateArtistMetaUseCase
) : EditMetaPresenter<PresentArtist, ArtistEditMetaContract.View>(), ArtistEditMetaContract.Presenter {

    /**
     * Holds the edited name; on submit it is compared with the loaded artist's name, and if they
     * are equal a null name is sent.
     */
    override var artistName: String = ""
    override var artistArt: String = ""

    override fun loadData(itemId: Long): LiveData<PresentArtist> {
        return artistUseCase.getArtistById(itemId).switchToMutable { it.toPresentArtist() }
    }

    override fun onCancelClick() {
        view?.goBack()
    }

    override fun onSubmitClick() {
        // item must be set before submit or this throws; if it holds no value yet, nothing is
        // sent.
        val currentArtist = item!!.value
        if (currentArtist != null) {
            // Only send a new name when it actually changed
            val artist = MetaDataArtist(
                id = currentArtist.id,
                name = if (artistName != currentArtist.name) artistName else null,
                photo = artistArt.isEmptyNull()
            )
            // Progress is shown here and is hidden only in the completion and error callbacks
            // below.
            view?.showProgress()
            val completable = updateArtistMetaUseCase.update(artist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val subscriber = getJustDoItSubscriber {
                view?.hideProgress()
                view?.goBack()
            }
            completable
                .doOnSubscribe(subscriber.progressStart?.let { Consumer(it) })
                .doFinally(subscriber.progressEnd?.let { Action(it) })
                .subscribe(subscriber.onComplete?.let { Action(it) }, subscriber.onError?.let { Consumer(it) })
        }
    }

    /**
     * Wraps one action as both the completion and error handler, so an error is printed and then
     * handled like success.
     */
    private fun getJustDoItSubscriber(action: () -> Unit): CompletableSubscriber {
        return CompletableSubscriber(
            onComplete = { action() },
            onError = {
                it.printStackTrace(); action()
            }
        )
    }

}
