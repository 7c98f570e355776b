/*
 * Keeps the download list and hands finished downloads over to the video library. The repository's
 * downloads are sorted newest first and merged with a private counter in one shared
 * MediatorLiveData. Bumping that counter through invalidate() makes it post the current list
 * again, and getAllDownloads() bumps it every time it is called. Actions on a single download go
 * straight to DownloadsRepository. complete() moves a finished item from DownloadsRepository into
 * VideoRepository in the background.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.downloads

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.jalmero.televzr_player.domain.entity.download.DownloadItem
import com.jalmero.televzr_player.domain.entity.dto.DownloadCompleteDTO
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.DownloadsRepository
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DownloadsInteractor(
    private val repository: DownloadsRepository,
    private val videoRepository: VideoRepository
) : BaseInteractor(), DownloadUseCase {

    /**
     * Only a change to this counter matters, not its value; each change makes the mediator post
     * the latest list again.
     */
    private val invalidate = MutableLiveData<Int>()
    /**
     * Sorted by descending creationDate, so a download created later comes before an earlier one.
     */
    private val source = repository.getAllDownloads().map { it.sortedByDescending { it.creationDate } }
    /**
     * One mediator instance is shared by all callers of getAllDownloads(); both sources post the
     * same kind of list, and the invalidate source posts source.value, which is null until the
     * repository has produced data.
     */
    private val downloads = object : MediatorLiveData<List<DownloadItem>>() {
        init {
            addSource(source) {
                postValue(it)
            }
            addSource(invalidate) {
                postValue(source.value)
            }
        }

    }

    override fun invalidate() {
        // A missing value starts the counter at 0, so the first call posts 1.
        invalidate.postValue((invalidate.value ?: 0) + 1)
    }

    override fun queue(id: Long) = repository.queue(id)

    override fun pausedAll() = repository.pausedAll()
    override fun error(id: Long) = repository.error(id)
    override fun deleteById(id: Long) = repository.deleteById(id)
    override fun updateDownloadId(id: Long, downloadId: Int) =
        repository.updateDownloadId(id, downloadId)

    /**
     * Returns the shared mediator and also triggers a repost, so an observer attached right after
     * the call gets the current list even if no data changed.
     */
    override fun getAllDownloads() = downloads.also { invalidate() }

    override fun createOrResume(dto: DownloadDTO) = repository.createOrResume(dto)

    override fun pause(id: Long) = repository.pause(id)

    override fun cancel(id: Long) = repository.cancel(id)

    override fun updateDownloadPercent(id: Long, percent: Double) =
        repository.updateDownloadPercent(id, percent)

    override fun complete(dto: DownloadCompleteDTO) {
        // Runs without waiting in GlobalScope, so complete() returns before the record is deleted
        // or the clip is saved, and the caller is never told whether the move worked.
        GlobalScope.launch {
            try {
                // The download record is removed before the clip is saved; if saveMediaFile
                // throws, the record is already gone and the error is only printed.
                repository.deleteById(dto.id)
                videoRepository.saveMediaFile(
                    Clip(
                        dto.id,
                        dto.name,
                        dto.path,
                        dto.duration,
                        -1L,
                        ClipType.DOWNLOADED,
                        dto.path
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
