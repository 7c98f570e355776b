/*
 * Declares the playlist logic that callers use. It has counterparts for most of the playlist
 * store's calls and adds player state: the current item, its index and a step to the next item.
 * Unlike the store, getPlayerPlayList and getPlayListById are typed non-null here.
 */
package com.jalmero.televzr_player.domain.usecases.usecase

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.Media
import com.jalmero.televzr_player.domain.entity.PlayList

interface PlayListUseCase {

    fun getPlayLists(): LiveData<List<PlayList>>

    fun getPlayerPlayList(): LiveData<PlayList>

    fun getPlayListMediaById(id: Long): LiveData<List<Media>>

    /**
     * The list itself is nullable, so observers must handle null separately from an empty list.
     */
    fun getPlayListImagesById(id: Long): LiveData<List<String>?>

    fun getCurrentItem(): LiveData<Media?>

    fun getCurrentItemIndex(): LiveData<Int>

    fun getPlayListById(id: Long): LiveData<PlayList>

    fun createPlayList(name: String)

    fun deletePlayList(id: Long)

    fun addToPlayList(playListToId: Long, playListFromId: Long)

    fun addAudioToPlayList(playListId: Long, audioId: Long)

    fun addClipToPlayList(playListId: Long, clipId: Long)

    fun addAudiosToPlayList(playListId: Long, audioIds: List<Long>)

    fun addArtistToPlayList(playListId: Long, artistId: Long)

    fun addAlbumToPlayList(playListId: Long, albumId: Long)

    fun addVideosToPlayList(playListId: Long, videoIds: List<Long>)

    fun removeVideoFromPlayLists(videoId: Long)

    fun removeAudioFromPlayLists(audioId: Long)

    fun replacePlayerPlayListVideos(ids: List<Long>)

    fun replacePlayerPlayListAudios(ids: List<Long>)

    fun replacePlayerPlayListMedia(playListId: Long)

    fun addToPlayerPlayList(playListId: Long)

    fun deleteMediaItem(id: Long)

    /**
     * Answers directly from the two id lists instead of through LiveData.
     */
    fun isContentPlaying(videoIds: List<Long>, audioIds: List<Long>): Boolean

    /**
     * updateCurrentItem and updateCurrentIndex are separate calls, so nothing in this contract
     * keeps the item and the index in step.
     */
    fun updateCurrentItem(media: Media)

    fun updateCurrentIndex(index: Int)

    fun selectNext()

    fun updatePlayList(
        playListId: Long, audioIds: List<Long>, videoIds: List<Long>,
        name: String
    )

}
