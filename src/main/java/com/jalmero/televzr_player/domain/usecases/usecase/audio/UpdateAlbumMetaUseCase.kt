/*
 * Applies a MetaDataAlbum in one call, reporting completion or failure through a Completable.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.audio

import com.jalmero.televzr_player.domain.entity.dto.MetaDataAlbum
import io.reactivex.Completable

interface UpdateAlbumMetaUseCase {

    fun update(meta: MetaDataAlbum) : Completable


}
