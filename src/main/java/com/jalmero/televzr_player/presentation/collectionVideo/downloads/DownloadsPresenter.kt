/*
 * Turns list actions encoded in a Bundle into resume, pause or delete requests, and gives the
 * downloads list to its view. The list LiveData is built once per presenter and handed to every
 * view that attaches.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.DownloadAction
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.PresentDownloadItem
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.toPresent

class DownloadsPresenter(private val downloadUseCase: DownloadUseCase) : BasePresenter<DownloadsContract.View>(), DownloadsContract.Presenter {

    private val downloads: LiveData<List<PresentDownloadItem>>

    init {
        // Each emitted domain list is mapped item by item with toPresent.
        downloads = downloadUseCase.getAllDownloads().switchToMutable() { it.map { it.toPresent() } }
    }

    override fun onClick(args: Bundle) {
        val action = DownloadAction.fromBundle(args)
        // If the bundle has no "item" parcelable, nothing happens, whatever the action.
        val item: PresentDownloadItem? = args.getParcelable("item")
        item?.let {
            when (action) {
                DownloadAction.RESUME -> view?.resumeDownloading(it.name, it.url)
                // Deletion goes straight to the use case rather than through the view, so it also
                // works with no view attached.
                DownloadAction.DELETE -> downloadUseCase.deleteById(item.id)
                DownloadAction.PAUSE -> view?.pauseDownloading(it.id, it.downloadId)
                null -> {}
            }
        }
    }

    override fun attachView(view: DownloadsContract.View) {
        super.attachView(view)
        // Each attach observes the same LiveData again, so a recreated view receives the current
        // list.
        view.observeDownloads(downloads)
    }
}
