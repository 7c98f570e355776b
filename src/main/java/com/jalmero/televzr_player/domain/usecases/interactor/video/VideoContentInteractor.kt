/*
 * Exposes a single refresh of video data as the Completable taken directly from
 * VideoRepository.updateVideoData, with no mapping, ordering or error handling added in between.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.video

import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import com.jalmero.televzr_player.domain.usecases.usecase.video.VideoContentUseCase

import io.reactivex.Completable

class VideoContentInteractor(
    private val videoRepository: VideoRepository
) : BaseInteractor(), VideoContentUseCase {
    override fun updateContent(): Completable =
        videoRepository.updateVideoData()
}
