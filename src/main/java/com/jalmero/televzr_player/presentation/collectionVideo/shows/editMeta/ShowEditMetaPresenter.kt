/*
 * Edits a TV show's metadata. `loadData` maps the show from `ShowUseCase` into a `PresentTVShow`
 * and returns it as LiveData. `onSubmitClick` builds a `MetaDataShow` from the edited `fileName`
 * and `photo` and sends it through the use case on an io thread. The result is observed on the
 * main thread, and the screen closes when the update finishes.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.shows.editMeta

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.dto.MetaDataShow
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import com.jalmero.televzr_player.extensions.isEmptyNull
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaPresenter
import com.jalmero.televzr_player.presentation.models.toPresentTVShow
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.rx.CompletableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShowEditMetaPresenter(private val showUseCase: ShowUseCase) :
        EditMetaPresenter<PresentTVShow, ShowEditMetaContract.View>(), ShowEditMetaContract.Presenter {
    /**
     * Edited values bound from the view; `fileName` is only submitted when it is non-empty and
     * differs from the show's current title.
     */
    override var fileName: String = ""
    override var photo: String = ""

    override fun loadData(itemId: Long): LiveData<PresentTVShow> {
        return showUseCase.getShowById(itemId).switchToMutable {
            it.toPresentTVShow()
        }
    }

    override fun onCancelClick() {
        view?.goBack()
    }

    override fun onSubmitClick() {
        // `item` must be set before submit or `!!` throws; if its LiveData value is still null,
        // nothing is sent.
        item!!.value?.also { item ->
            val metaData = MetaDataShow(
                    id = item.id,
                    // only send the title when it was actually changed
                    fileName = if ((fileName != item.title) && fileName.isNotEmpty()) fileName else null,
                    photo = photo.isEmptyNull()
            )
            view?.showProgress()
            val completable = showUseCase.updateMetaData(metaData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // The same action runs on success and on error, so progress is hidden and the view
            // goes back either way.
            val subscriber = getJustDoItSubscriber {
                view?.hideProgress()
                view?.goBack()
            }
            // `progressStart` and `progressEnd` from the subscriber are attached as subscribe and
            // finally hooks around the update.
            completable
                    .doOnSubscribe(subscriber.progressStart)
                    .doFinally(subscriber.progressEnd)
                    .subscribe(subscriber.onComplete, subscriber.onError)
        }
    }

    private fun getJustDoItSubscriber(action: () -> Unit): CompletableSubscriber =
            CompletableSubscriber(
                    { action() },
                    {
                        it.printStackTrace()
                        action()
                    }
            )
}
