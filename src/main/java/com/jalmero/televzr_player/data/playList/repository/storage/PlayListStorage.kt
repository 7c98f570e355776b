/*
 * Declares the contract for local playlist storage. It covers creating, updating and deleting
 * playlists, and adding media to them by id: one audio item, lists of audio or video, albums,
 * artists, clips, or another playlist's contents. It also manages a separate player playlist and
 * reads playlists as RealmLiveData of RealmPlayList.
 */
package com.jalmero.televzr_player.data.playList.repository.storage

import com.jalmero.televzr_player.data.playList.models.local.RealmPlayList
import com.jalmero.televzr_player.realm.RealmLiveData

interface PlayListStorage {
    interface Local {
        fun createPlayList(name: String)
        fun deletePlayList(id: Long)
        fun updatePlayList(id: Long, audioIDs: List<Long>, videoIDs: List<Long>, name: String)

        fun addAudioToPlayList(playlistId: Long, audioId: Long)
        fun addAudiosToPlayList(playlistId: Long, audioIDs: List<Long>)
        fun addVideosToPlayList(playlistId: Long, videoIDs: List<Long>)
        fun addAlbumToPlayList(playlistId: Long, albumId: Long)
        fun addArtistToPlayList(playlistId: Long, artistId: Long)
        fun addClipToPlayList(playlistId: Long, clipId: Long)
        /**
         * The destination id comes first and the source id second, unlike the other add methods,
         * which take one playlist id.
         */
        fun addToPlayList(playlistToId: Long, playlistFromId: Long)
        fun addToPlayerPlayList(playlistId: Long)
        fun replacePlayerPlayListMedia(platlistId: Long)
        fun replaceAudioPlayList(ids: List<Long>)
        fun replaceVideoPlayList(ids: List<Long>)

        fun getAllPlayLists(): RealmLiveData<RealmPlayList>
        fun getPlayerPlayList(): RealmLiveData<RealmPlayList>
        fun getPlayListById(id: Long): RealmLiveData<RealmPlayList>

        fun removeVideoFromPlayLists(id: Long)

        fun removeAudioFromPlayLists(id: Long)

        fun clearPlayerPlayList()
    }
}
