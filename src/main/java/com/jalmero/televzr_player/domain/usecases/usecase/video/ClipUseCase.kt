/*
 * Declares clip reads as LiveData, removal as a Single<Boolean>, and renames, metadata updates and
 * conversion to a movie as Completables. createNewClip alone returns nothing.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.video

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.domain.entity.dto.MetaDataClip
import com.jalmero.televzr_player.domain.entity.video.Clip

import io.reactivex.Completable
import io.reactivex.Single

interface ClipUseCase {
    fun getClips() : LiveData<List<Clip>>
    fun getClipById(id: Long) : LiveData<Clip>
    fun removeClipById(id: Long) : Single<Boolean>
    fun clipToMovie(id: Long) : Completable
    fun updateClipName(id: Long, name: String) : Completable
    fun createNewClip(clip: Clip)
    fun updateMetaData(meta: MetaDataClip): Completable
}
