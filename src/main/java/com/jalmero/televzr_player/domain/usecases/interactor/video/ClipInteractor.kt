/*
 * Delegates clip operations to VideoRepository and adds logic in two places. A metadata update
 * runs a name update and then a photo update, each guarded by a non-empty check. The clip list
 * reaches observers sorted newest first.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.video

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataClip
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase

import io.reactivex.Completable
import io.reactivex.Single

class ClipInteractor(
    private val videoRepository: VideoRepository
) : BaseInteractor(), ClipUseCase {
    override fun createNewClip(clip: Clip) = videoRepository.createNewClip(clip)

    override fun updateMetaData(meta: MetaDataClip): Completable =
        meta.run {
            // andThen starts the photo update only after the name update completes, so a failing
            // name update leaves the photo unwritten.
            updateClipNameCompletable(id, fileName)
                .andThen(updateClipPhoto(id, photo))
        }

    private fun updateClipNameCompletable(clipId: Long, name: String?): Completable =
        doIfTrue(name.isNullOrEmpty().not()) {
            updateClipName(clipId, name!!)
        }

    private fun updateClipPhoto(clipId: Long, photo: String?): Completable =
        doIfTrue(photo.isNullOrEmpty().not()) {
            videoRepository.updateClipPhoto(clipId, photo!!)
        }

    override fun updateClipName(id: Long, name: String): Completable =
        videoRepository.updateClipName(id, name)

    override fun getClipById(id: Long): LiveData<Clip> =
        videoRepository.getClipById(id)

    override fun getClips(): LiveData<List<Clip>> =
        videoRepository.getClips().map {
            // Stable descending sort: creation dates 1, 3, 2 become 3, 2, 1, and equal dates keep
            // repository order.
            it.sortedByDescending { it.creationDate}
        }

    override fun removeClipById(id: Long): Single<Boolean> =
        videoRepository.removeClipById(id)

    override fun clipToMovie(id: Long): Completable =
        videoRepository.clipToMovie(id)

}
