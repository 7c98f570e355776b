/*
 * Declares the local persistence contract that the repository delegates to. It can create or
 * resume a download, change its percent, status or external download id, delete it, pause all
 * active ones, and expose every download as LiveData.
 */
package com.jalmero.televzr_player.data.downloads.repository

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.download.DownloadItem
import com.jalmero.televzr_player.domain.entity.download.DownloadStatus
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO

interface DownloadsStorage {

    interface Local {

        fun createOrResume(dto: DownloadDTO)

        fun updateDownloadPercent(id: Long, percent: Double)

        fun getAllDownloads(): LiveData<List<DownloadItem>>

        fun updateStatus(id: Long, status: DownloadStatus)

        fun cancel(id: Long)

        fun updateDownloadId(id: Long, downloadId: Int)

        fun deleteById(id: Long)

        fun pausedAll()

    }

}
