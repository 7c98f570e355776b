/*
 * Presents a clip's metadata for editing and saves the changes. loadData maps the clip looked up
 * by id into a LiveData of PresentClip. On submit, the edited fileName and photo are turned into a
 * MetaDataClip, and the update runs on the io scheduler while the view shows progress. toMovie
 * converts the clip and opens the movie editor. Both submit and toMovie dereference item with !!,
 * so item must be set before either is called.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataClip
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.extensions.isEmptyNull
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta.EditClipMetaContract.Presenter
import com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta.EditClipMetaContract.Router
import com.jalmero.televzr_player.presentation.collectionVideo.clips.editMeta.EditClipMetaContract.View
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaPresenter
import com.jalmero.televzr_player.presentation.models.toPresentClip
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.rx.CompletableSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditClipMetaPresenter(
    private val router: Router,
    private val clipUseCase: ClipUseCase
) : EditMetaPresenter<PresentClip, View>(), Presenter {

    override fun loadData(itemId: Long): LiveData<PresentClip> = clipUseCase.getClipById(itemId)
        .switchToMutable { it.toPresentClip() }

    override fun onCancelClick() = view?.goBack() ?: Unit

    override fun onSubmitClick() {
        item!!.value?.let {
            // The title is sent only when it is non-empty and differs from the current one;
            // otherwise it is null. For example, title "Clip" with fileName "Clip" or "" gives
            // null.
            val newTitle = fileName.takeIf { name -> it.title != name && name.isNotEmpty() }
            val metaDataClip = MetaDataClip(it.id, newTitle, photo.isEmptyNull())

            view?.showProgress()

            // The same closure runs on success and on failure, so progress is hidden and the
            // screen is left even when the update fails.
            val justDoItSubscriber = getJustDoItSubscriber {
                view?.hideProgress()
                view?.goBack()
            }

            // Work runs on the io scheduler and callbacks on the main thread, so the view calls
            // happen on the UI thread.
            clipUseCase.updateMetaData(metaDataClip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(justDoItSubscriber.progressStart?.let { start -> Consumer(start) })
                .doFinally(justDoItSubscriber.progressEnd?.let { end -> Action(end) })
                .subscribe(
                    justDoItSubscriber.onComplete?.let { complete -> Action(complete) },
                    justDoItSubscriber.onError?.let { error -> Consumer(error) }
                )
        }
    }

    override fun toMovie() {
        // No schedulers are set here. The view is closed before the router opens the movie editor,
        // and errors are only printed.
        clipUseCase.clipToMovie(item!!.value!!.id).subscribe({
            view?.goBack()
            router.navigateToMovieEditMeta(item!!.value!!.id)
        }, { it.printStackTrace() })
    }

    // Runs the action both on completion and, after logging the error, on failure
    private fun getJustDoItSubscriber(action: () -> Unit): CompletableSubscriber = CompletableSubscriber(
        { action() },
        {
            it.printStackTrace()
            action()
        }
    )

    /**
     * Both start empty, so a submit without edits sends a null title.
     */
    override var fileName: String = ""
    override var photo: String = ""

}
