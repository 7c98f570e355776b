/*
 * Delegates movie operations to VideoRepository. updateMetaData writes the name and then the
 * photo, each guarded by a non-empty check. getMovies reorders the repository's list by descending
 * creation date, and the other calls pass through unchanged.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.video

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataMovie
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.VideoRepository
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase

import io.reactivex.Completable
import io.reactivex.Single

class MovieInteractor(
    private val videoRepository: VideoRepository
) : BaseInteractor(), MovieUseCase {
    override fun updateMetaData(meta: MetaDataMovie): Completable =
        meta.run {
            // The photo write is subscribed to only after the name write completes, and an error
            // in the name write ends the chain.
            updateMovieName(id, fileName)
                .andThen(updateMoviePhoto(id, photo))
        }

    private fun updateMovieName(movieId: Long, name: String?): Completable =
        doIfTrue(name.isNullOrEmpty().not()) {
            videoRepository.updateMovieName(movieId, name!!)
        }

    private fun updateMoviePhoto(movieId: Long, photo: String?): Completable =
        doIfTrue(photo.isNullOrEmpty().not()) {
            videoRepository.updateMoviePhoto(movieId, photo!!)
        }

    override fun getMovies(): LiveData<List<Movie>> =
        videoRepository.getMovies().map {
            // Newest first: creationDate values 5, 9, 7 come out as 9, 7, 5.
            it.sortedByDescending { it.creationDate }
        }

    override fun getMovieById(id: Long): LiveData<Movie> =
        videoRepository.getMovieById(id)

    override fun removeMovieById(id: Long): Single<Boolean> =
        videoRepository.removeMovieById(id)

    override fun movieToClip(id: Long): Completable =
        videoRepository.movieToClip(id)
}
