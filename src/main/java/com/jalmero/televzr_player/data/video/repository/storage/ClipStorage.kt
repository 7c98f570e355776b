/*
 * Declares the clip data sources as three nested contracts. Local works on Realm clip records
 * addressed by id and exposes the whole set as RealmLiveData for observation. Remote fetches
 * metadata for a batch of file strings as one Single response. Provided streams device videos as
 * an Observable and addresses them by path. Both Local and Provided accept a domain Clip to create
 * a new entry.
 */
package com.jalmero.televzr_player.data.video.repository.storage

import com.jalmero.televzr_player.data.video.models.local.RealmClip
import com.jalmero.televzr_player.data.video.models.provided.VideoItem
import com.jalmero.televzr_player.data.video.models.remote.response.VideoResponse
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.realm.RealmLiveData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ClipStorage {

    interface Local {
        fun getClipById(id: Long): RealmClip
        fun saveItem(item: RealmClip)
        fun removeItem(item: RealmClip)
        fun removeItemById(id: Long)
        fun getItemById(id: Long): RealmClip
        fun updateVideoName(id: Long, name: String)
        fun updateClipPhoto(id: Long, photo: String)
        fun updateClips(items: List<RealmClip>)
        fun getClips(): RealmLiveData<RealmClip>
        fun createNewClip(clip: Clip)
    }

    interface Remote {
        fun getMeta(files: Array<String>): Single<VideoResponse>
    }

    interface Provided {
        fun getVideos(): Observable<List<VideoItem>>
        fun removeVideoByPath(path: String)
        fun updateVideoNameByPath(path: String, name: String): Completable
        fun createNewClip(clip: Clip)
    }
}
