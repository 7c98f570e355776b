/*
 * Draws one download row into downloadPreview by setting the thumbnail, the name, three button
 * listeners and a visual state chosen from the item's status. Each button sends the same Bundle
 * shape as the adapter: the action ordinal under DownloadAction.TAG and the item under "item". The
 * listeners are set again on every bind, so a recycled holder always reports the item it currently
 * shows.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads.common

import android.os.Bundle
import android.util.Log
import android.view.View

import com.jalmero.televzr_player.collectionView.common.ClickListener
import com.jalmero.televzr_player.collectionView.common.CollectionHolder
import com.jalmero.televzr_player.domain.entity.download.DownloadStatus
import com.jalmero.televzr_player.extensions.loadThumbnail
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.common.downloadView.DownloadView
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.DownloadAction
import com.jalmero.televzr_player.presentation.collectionVideo.downloads.data.PresentDownloadItem

import kotlinx.android.synthetic.main.list_item_download_big.view.*

class DownloadHolder(v: View, clickListener: ClickListener) : CollectionHolder<PresentDownloadItem>(v, clickListener) {
    // Thumbnail is only reloaded when the bound url changes
    private var actualUrl = ""
    override fun bind(item: PresentDownloadItem) {
        Log.d("myPercent", "percent: ${item.percent}")
        with(itemView) {
            if (item.url != actualUrl) {
                downloadPreview.getImage().loadThumbnail(item.url)
                actualUrl = item.url
            }
            downloadPreview.setVideoName(item.name)

            // Each lambda captures this bind's item, replacing the listeners from any earlier
            // binding.
            downloadPreview.setResumeListener { onItemClick(item, DownloadAction.RESUME) }
            downloadPreview.setDeleteListener { onItemClick(item, DownloadAction.DELETE) }
            downloadPreview.setPauseListener { onItemClick(item, DownloadAction.PAUSE) }

            Log.d("myPercent", "status: ${item.status.name}")
            // PAUSED, PROGRESS and ERROR reset the view and show the percent, and PAUSED and ERROR
            // then apply their own state. NOT_STARTED only sets the queue state, with no reset or
            // percent. Any other status leaves the view as the previous bind left it.
            when(item.status) {
                DownloadStatus.PAUSED -> {
                    downloadPreview.resetState()
                    updatePercentState(item)

                    downloadPreview.setPauseState()
                }
                DownloadStatus.PROGRESS -> {
                    downloadPreview.resetState()
                    updatePercentState(item)
                }
                DownloadStatus.NOT_STARTED -> {
                    downloadPreview.setQueueState()
                }
                DownloadStatus.ERROR -> {
                    downloadPreview.resetState()
                    updatePercentState(item)

                    downloadPreview.setErrorState()
                }
                else -> {}
            }
        }
    }

    // toInt truncates toward zero, so 42.9 is shown as 42.
    private fun View.updatePercentState(item: PresentDownloadItem) {
        this.downloadPreview.setPercent(item.percent.toInt())
    }

    // Builds the same Bundle as the adapter's helper so both paths reach one listener.
    private fun onItemClick(item: PresentDownloadItem, action: DownloadAction) {
        clickListener?.onClick(
            Bundle().apply {
                this.putInt(DownloadAction.TAG, action.ordinal)
                this.putParcelable("item", item)
            }
        )
    }
}
