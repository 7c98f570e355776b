/*
 * Declares the download store: a LiveData list of download items for observers, plus calls keyed
 * by item id that return nothing, so no result or error reaches the caller.
 */
package com.jalmero.televzr_player.domain.usecases.repository

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.download.DownloadItem
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO

interface DownloadsRepository {

    fun getAllDownloads(): LiveData<List<DownloadItem>>

    fun createOrResume(dto: DownloadDTO)

    /**
     * Takes the percent as a Double; nothing here bounds its range.
     */
    fun updateDownloadPercent(id: Long, percent: Double)

    fun updateDownloadId(id: Long, downloadId: Int)

    fun deleteById(id: Long)

    fun cancel(id: Long)

    fun pause(id: Long)

    fun queue(id: Long)

    fun pausedAll()

    fun error(id: Long)

}
