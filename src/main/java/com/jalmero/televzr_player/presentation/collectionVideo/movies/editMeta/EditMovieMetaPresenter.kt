/*
 * Drives a screen for editing a movie's metadata. The movie is loaded as LiveData. On submit, the
 * edited name and photo are packed into a MetaDataMovie and sent to the use case on an IO thread,
 * and the screen closes when the update finishes, whether it succeeds or fails. A separate action
 * turns the movie into a clip and routes to clip metadata editing. The view fills fileName and
 * photo before submit.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.editMeta

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.dto.MetaDataMovie
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.extensions.isEmptyNull
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaPresenter
import com.jalmero.televzr_player.presentation.models.toPresentMovie
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.rx.CompletableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditMovieMetaPresenter(
    private val router: EditMovieMetaContract.Router,
    private val movieUseCase: MovieUseCase
) : EditMetaPresenter<PresentMovie, EditMovieMetaContract.View>(), EditMovieMetaContract.Presenter {

    override var fileName: String = ""
    override var photo: String = ""

    override fun loadData(itemId: Long): LiveData<PresentMovie> {
        return movieUseCase.getMovieById(itemId).switchToMutable { it.toPresentMovie() }
    }

    override fun onCancelClick() {
        view?.goBack()
    }

    override fun onSubmitClick() {
        // item must be non-null or this throws; if the movie hasn't loaded yet, submit does
        // nothing.
        val value = item!!.value ?: return
        // The name is sent only when it actually changed: keeping "Heat" or clearing the field
        // yields null, while "Heat 2" is sent as-is.
        val proxyName = if (fileName == value.title || fileName.isEmpty()) {
            null
        } else {
            fileName
        }
        val proxyPhoto = photo.isEmptyNull()
        val metaDataMovie = MetaDataMovie(id = value.id, fileName = proxyName, photo = proxyPhoto)
        view?.showProgress()
        // Progress is hidden and the screen closed on both success and error.
        val subscriber = getJustDoItSubscriber {
            view?.hideProgress()
            view?.goBack()
        }
        // The work runs on the IO scheduler, and its callbacks return to the main thread so the
        // view calls happen there.
        movieUseCase.updateMetaData(meta = metaDataMovie)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscriber.progressStart?.let { Consumer(it) })
            .doFinally(subscriber.progressEnd?.let { Action(it) })
            .subscribe(subscriber.onComplete?.let { Action(it) }, subscriber.onError?.let { Consumer(it) })
    }

    override fun toClip() {
        // No schedulers are set, so this runs on the calling thread, and the callback reads item
        // again, so it must still hold a value then.
        movieUseCase.movieToClip(id = item!!.value!!.id)
            .subscribe(Action {
                view?.goBack()
                router.navigateToEditClipMeta(id = item!!.value!!.id)
            }, Consumer { it.printStackTrace() })
    }

    // Runs the action both on completion and on error (after logging the error).
    private fun getJustDoItSubscriber(action: () -> Unit): CompletableSubscriber {
        return CompletableSubscriber({ action() }, {
            it.printStackTrace()
            action()
        })
    }

}
