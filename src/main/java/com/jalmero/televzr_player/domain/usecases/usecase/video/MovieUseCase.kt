/*
 * Mirrors the clip contract for movies: LiveData for the list and for lookups by id,
 * Single<Boolean> for removal, and Completable for metadata and conversion into a clip.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.video

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataMovie
import com.jalmero.televzr_player.domain.entity.video.Movie

import io.reactivex.Completable
import io.reactivex.Single

interface MovieUseCase {
    fun getMovies() : LiveData<List<Movie>>
    fun getMovieById(id: Long) : LiveData<Movie>
    fun removeMovieById(id: Long) : Single<Boolean>
    fun movieToClip(id: Long) : Completable
    fun updateMetaData(meta: MetaDataMovie): Completable
}
