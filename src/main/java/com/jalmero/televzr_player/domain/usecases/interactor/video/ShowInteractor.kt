/*
 * Delegates TV show operations to VideoRepository. Metadata updates chain a guarded name write and
 * a guarded photo write, and getShows sorts the show list by creation date, newest first. Lookup
 * and removal pass through, and removal maps to the repository's removeTVShowById.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.video

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataShow
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase

import io.reactivex.Completable
import io.reactivex.Single

class ShowInteractor(
    private val videoRepository: VideoRepository
) : BaseInteractor(), ShowUseCase {
    override fun updateMetaData(meta: MetaDataShow): Completable =
        meta.run {
            // The photo write waits for the name write to complete and is not reached if that
            // write errors.
            updateShowName(id, fileName)
                .andThen(updateShowPhoto(id, photo))
        }

    private fun updateShowName(showId: Long, showName: String?): Completable =
        doIfTrue(showName.isNullOrEmpty().not()) {
            videoRepository.updateShowName(showId, showName!!)
        }

    private fun updateShowPhoto(showId: Long, photo: String?) =
        doIfTrue(photo.isNullOrEmpty().not()) {
            videoRepository.updateShowPhoto(showId, photo!!)
        }

    override fun getShows(): LiveData<List<TVShow>> =
        videoRepository.getShows().map {
            // Equal creation dates keep the repository's order, since sortedByDescending is
            // stable.
            it.sortedByDescending {  it.creationDate }
        }

    override fun getShowById(id: Long): LiveData<TVShow> =
        videoRepository.getShowById(id)

    override fun removeShowById(id: Long): Single<Boolean> =
        videoRepository.removeTVShowById(id)
}
