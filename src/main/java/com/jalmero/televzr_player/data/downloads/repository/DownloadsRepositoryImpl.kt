/*
 * Sends each DownloadsRepository call straight to the local DownloadsStorage and adds no logic of
 * its own. The only translation is that pause, error and queue all become a single updateStatus
 * call, with PAUSED, ERROR or NOT_STARTED.
 */
package com.jalmero.televzr_player.data.downloads.repository

import com.jalmero.televzr_player.domain.entity.download.DownloadStatus
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO
import com.jalmero.televzr_player.domain.usecases.repository.DownloadsRepository

class DownloadsRepositoryImpl(private val local: DownloadsStorage.Local) : DownloadsRepository {

    override fun createOrResume(dto: DownloadDTO) = local.createOrResume(dto)

    override fun updateDownloadPercent(id: Long, percent: Double) = local.updateDownloadPercent(id, percent)

    override fun getAllDownloads() = local.getAllDownloads()

    override fun pause(id: Long) = local.updateStatus(id, DownloadStatus.PAUSED)

    override fun error(id: Long) = local.updateStatus(id, DownloadStatus.ERROR)

    /**
     * Queuing resets the record to NOT_STARTED, which pausedAll later also selects and turns into
     * PAUSED.
     */
    override fun queue(id: Long) = local.updateStatus(id, DownloadStatus.NOT_STARTED)

    override fun cancel(id: Long) = local.cancel(id)

    override fun updateDownloadId(id: Long, downloadId: Int) = local.updateDownloadId(id, downloadId)

    override fun deleteById(id: Long) = local.deleteById(id)

    override fun pausedAll() { local.pausedAll() }

}
