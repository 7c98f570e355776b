/*
 * Fulfills GenreUseCase by delegating genre renames and lookups to AudioRepository unchanged and
 * returning the genre list sorted by creationDate, highest first.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.audio

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.audio.Genre
import com.jalmero.televzr_player.domain.usecases.map
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.AudioRepository
import com.jalmero.televzr_player.domain.usecases.usecase.audio.GenreUseCase
import io.reactivex.Completable

class GenreInteractor(
    private val contentRepository: AudioRepository
):BaseInteractor(), GenreUseCase {
    override fun updateGenreName(id: Long, name: String): Completable =
        contentRepository.updateGenreName(id, name)

    override fun getGenreById(id: Long): LiveData<Genre> = contentRepository.getGenreById(id)

    /**
     * A fresh sorted list is produced for every list the repository emits, so the repository's own
     * list keeps its original order.
     */
    override fun getGenres(): LiveData<List<Genre>> = contentRepository.getGenres().map { list ->
        list.sortedByDescending { it.creationDate  }
    }
}
