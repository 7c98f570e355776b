/*
 * Implements the domain playlist repository by forwarding each call to a local playlist storage.
 * Write operations pass their ids and lists straight through, so any handling of unknown playlists
 * or duplicate ids is left to the storage. Read operations take the storage's LiveData of Realm
 * playlists and use switchToMutable with lambdas that map the Realm objects into domain PlayList
 * values through toPlayList.
 */
package com.jalmero.televzr_player.data.playList.repository

import androidx.lifecycle.LiveData

import com.jalmero.televzr_player.data.playList.repository.storage.PlayListStorage
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.usecases.interactor.audio.switchToMutable
import com.jalmero.televzr_player.domain.usecases.repository.PlayListRepository

class PlayListRepositoryImpl(private val local: PlayListStorage.Local): PlayListRepository {
    override fun removeVideoFromPlayLists(videoId: Long) {
        local.removeVideoFromPlayLists(videoId)
    }

    override fun removeAudioFromPlayLists(audioId: Long) = local.removeAudioFromPlayLists(audioId)

    override fun addClipToPlayList(playListId: Long, clipId: Long) {
        local.addClipToPlayList(playListId, clipId)
    }

    override fun addArtistToPlayList(playListId: Long, artistId: Long) {
        local.addArtistToPlayList(playListId, artistId)
    }

    override fun addAlbumToPlayList(playListId: Long, albumId: Long) {
        local.addAlbumToPlayList(playListId, albumId)
    }

    override fun addAudiosToPlayList(playListId: Long, audioIds: List<Long>) {
        local.addAudiosToPlayList(playListId, audioIds)
    }

    override fun addVideosToPlayList(playListId: Long, videoIds: List<Long>) {
        local.addVideosToPlayList(playListId, videoIds)
    }

    override fun getPlayListById(id: Long): LiveData<PlayList?> = local.getPlayListById(id).switchToMutable {
        // Takes the first row of the query result. An empty result or a null first row raises an
        // exception that is caught, so the LiveData carries null instead of crashing. Any
        // exception thrown by toPlayList is also turned into null.
        try{it[0]!!.toPlayList()}catch (e: Exception){null}
    }

    override fun addAudioToPlayList(playListId: Long, audioId: Long) {
        local.addAudioToPlayList(playListId, audioId)
    }

    /**
     * Forwards to the storage method named replaceAudioPlayList, and the video counterpart below
     * follows the same naming.
     */
    override fun replacePlayerPlayListAudio(ids: List<Long>) {
        local.replaceAudioPlayList(ids)
    }

    override fun replacePlayerPlayListMedia(playListId: Long) {
        local.replacePlayerPlayListMedia(playListId)
    }

    override fun updatePlayList(
        playListId: Long,
        audioIds: List<Long>,
        videoIds: List<Long>,
        name: String
    ) = local.updatePlayList(playListId, audioIds, videoIds, name)

    override fun addToPlayerPlayList(playListId: Long) {
        local.addToPlayerPlayList(playListId)
    }

    override fun addToPlayList(playListToId: Long, playListFromId: Long) {
        local.addToPlayList(playListToId, playListFromId)
    }

    override fun createPlayList(name: String) {
        local.createPlayList(name)
    }

    override fun deletePlayList(id: Long) {
        local.deletePlayList(id)
    }

    override fun clearPlayerPlayList() {
        local.clearPlayerPlayList()
    }

    override fun replacePlayerPlayListVideo(ids: List<Long>) {
        local.replaceVideoPlayList(ids)
    }

    /**
     * Uses the same first-row-or-null rule as getPlayListById.
     */
    override fun getPlayerPlayList(): LiveData<PlayList?> = local.getPlayerPlayList().switchToMutable {
        try{it[0]!!.toPlayList()}catch (e: Exception){null}
    }

    /**
     * Converts every row without catching errors, so an empty result gives an empty list.
     */
    override fun getAllPlayLists(): LiveData<List<PlayList>> = local.getAllPlayLists().switchToMutable {it.map { playList -> playList.toPlayList() }}
}
