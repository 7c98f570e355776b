/*
 * Declares genre reads as LiveData and a genre rename whose completion or failure arrives through
 * a Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Genre
import io.reactivex.Completable

interface GenreUseCase {

    fun getGenres(): LiveData<List<Genre>>

    fun getGenreById(id: Long): LiveData<Genre>

    fun updateGenreName(id: Long, name: String) : Completable

}
