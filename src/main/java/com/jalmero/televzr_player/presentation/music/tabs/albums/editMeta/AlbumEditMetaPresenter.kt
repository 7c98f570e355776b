package com.jalmero.televzr_player.presentation.music.tabs.albums.editMeta

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.dto.MetaDataAlbum
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AlbumUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.audio.UpdateAlbumMetaUseCase
import com.jalmero.televzr_player.extensions.isEmptyNull
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.common.editMeta.EditMetaPresenter
import com.jalmero.televzr_player.presentation.models.audio.PresentAlbum
import com.jalmero.televzr_player.presentation.models.toPresentAlbum
import com.jalmero.televzr_player.rx.CompletableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlbumEditMetaPresenter(
    private val albumUseCase: AlbumUseCase,
    private val updateAlbumMetaUseCase: UpdateAlbumMetaUseCase
) :
    EditMetaPresenter<PresentAlbum, AlbumEditMetaContract.View>(), AlbumEditMetaContract.Presenter {
    override var albumName: String = ""
    override var artistName: String = ""
    override var genreName: String = ""
    override var albumArt: String = ""
    override var year: String = ""

    override fun loadData(itemId: Long): LiveData<PresentAlbum> {
        return albumUseCase.getAlbumById(itemId)
            .switchToMutable{ it.toPresentAlbum() }
    }

    override fun onCancelClick() {
        view?.goBack()
    }

    override fun onSubmitClick() {
        // Throws if item is null; if nothing has loaded yet, the submit is ignored.
        val data = item!!.value ?: return
        val newData = getAlbumMetadata(data)
        view?.showProgress()
        val subscriber = getJustDoItSubscriber {
            view?.hideProgress()
            view?.goBack()
        }
        // The work runs on the io scheduler, and the results come back on the main thread so the
        // view calls are made there.
        updateAlbumMetaUseCase
            .update(newData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscriber.progressStart)
            .doFinally(subscriber.progressEnd)
            .subscribe(subscriber.onComplete, subscriber.onError)
    }

    /**
     * Errors are printed and only hide the progress, so a failed update leaves the screen open
     * with the user's changes rather than closing it as if they were saved.
     */
    private fun getJustDoItSubscriber(action: () -> Unit): CompletableSubscriber {
        return CompletableSubscriber(
            onComplete = {
                action()
            },
            onError = {
                it.printStackTrace()
                view?.hideProgress()
            })
    }

    // Title and artist are only sent when changed; otherwise they stay null
    private fun getAlbumMetadata(source: PresentAlbum): MetaDataAlbum {
        // An empty year becomes null; any other year goes through toInt, which throws
        // NumberFormatException for text like "19x" or numbers past the Int range. An empty genre
        // or albumArt becomes null.
        return MetaDataAlbum(
            albumName=if (albumName == source.title) null else albumName,
            genreName=genreName.isEmptyNull(),
            artistName=if (artistName != source.artistName) artistName else null,
            year=if (year.isEmptyNull() == null) null else year.isEmptyNull()!!.toInt(),
            albumArt=albumArt.isEmptyNull(),
            albumId=source.id,
            artistId=source.artistId,
            genreId=-1L
        )
    }


}
