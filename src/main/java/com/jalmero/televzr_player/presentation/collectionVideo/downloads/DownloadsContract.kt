/*
 * Defines the downloads screen contract. The view observes a LiveData list of PresentDownloadItem
 * and can pause a download by id and downloadId, or resume one by name and url. The presenter also
 * receives click events through ClickListener.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.collectionView.common.ClickListener
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.PresentDownloadItem

interface DownloadsContract {
    interface View : BaseContract.View {
        fun observeDownloads(downloads: LiveData<List<PresentDownloadItem>>)

        fun pauseDownloading(id: Long, downloadId: Int)

        fun resumeDownloading(name: String, url: String)
    }

    interface Presenter : BaseContract.Presenter<View>,
        ClickListener
}
