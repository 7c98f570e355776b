/*
 * Declares playlist storage: LiveData reads, where the single-playlist lookups may emit null, and
 * changes that return nothing. A separate player playlist can be filled from another playlist,
 * replaced by audio or video id lists, or cleared.
 */
package com.jalmero.televzr_player.domain.usecases.repository

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.PlayList

interface PlayListRepository {

    fun getAllPlayLists(): LiveData<List<PlayList>>

    /**
     * Typed nullable, so observers must handle a missing player playlist.
     */
    fun getPlayerPlayList(): LiveData<PlayList?>

    fun addToPlayerPlayList(playListId: Long)

    fun getPlayListById(id: Long): LiveData<PlayList?>

    fun createPlayList(name: String)

    fun deletePlayList(id: Long)

    fun clearPlayerPlayList()

    /**
     * Both arguments are playlist ids: the first is the target and the second is the source.
     */
    fun addToPlayList(playListToId: Long, playListFromId: Long)

    fun addAudioToPlayList(playListId: Long, audioId: Long)

    fun addClipToPlayList(playListId: Long, clipId: Long)

    fun addAudiosToPlayList(playListId: Long, audioIds: List<Long>)

    fun addArtistToPlayList(playListId: Long, artistId: Long)

    fun addAlbumToPlayList(playListId: Long, albumId: Long)

    fun addVideosToPlayList(playListId: Long, videoIds: List<Long>)

    fun replacePlayerPlayListMedia(playListId: Long)

    fun replacePlayerPlayListAudio(ids: List<Long>)

    fun replacePlayerPlayListVideo(ids: List<Long>)

    fun removeVideoFromPlayLists(videoId: Long)

    fun removeAudioFromPlayLists(audioId: Long)

    fun updatePlayList(
        playListId: Long, audioIds: List<Long>, videoIds: List<Long>,
        name: String
    )

}
