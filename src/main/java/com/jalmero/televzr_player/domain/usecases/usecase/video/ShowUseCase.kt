/*
 * Declares TV show access: list and per-id lookups as LiveData, removal as a Single<Boolean>, and
 * metadata updates as a Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.video

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataShow
import com.jalmero.televzr_player.domain.entity.video.TVShow

import io.reactivex.Completable
import io.reactivex.Single

interface ShowUseCase {
    fun getShows(): LiveData<List<TVShow>>
    fun getShowById(id: Long): LiveData<TVShow>
    fun removeShowById(id: Long): Single<Boolean>
    fun updateMetaData(meta: MetaDataShow): Completable
}
