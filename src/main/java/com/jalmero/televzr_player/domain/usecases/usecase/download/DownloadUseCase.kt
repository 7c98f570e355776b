/*
 * Declares download operations keyed by a Long id, covering progress updates, status changes such
 * as queue, pause, cancel, error and complete, and one LiveData list that observers read.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.download

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.download.DownloadItem
import com.jalmero.televzr_player.domain.entity.dto.DownloadCompleteDTO
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO

/**
 * Every method returns Unit, so callers see results only through getAllDownloads.
 */
interface DownloadUseCase {
    fun getAllDownloads(): LiveData<List<DownloadItem>>
    fun updateDownloadPercent(id: Long, percent : Double)
    /**
     * downloadId is an Int, kept apart from the Long id that the id-taking methods use as their
     * key.
     */
    fun updateDownloadId(id: Long, downloadId : Int)
    fun deleteById(id: Long)
    fun pausedAll()
    fun queue(id: Long)
    fun createOrResume(dto: DownloadDTO)
    fun cancel(id: Long)
    fun complete(dto: DownloadCompleteDTO)
    fun error(id: Long)
    fun pause(id: Long)
    fun invalidate()
}
