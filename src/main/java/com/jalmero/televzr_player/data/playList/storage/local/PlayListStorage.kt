/*
 * Keeps user play lists and the player's own play list in Realm, each holding lists of audio ids
 * and video ids rather than media objects. Reads wrap live query results in RealmLiveData, so
 * observers see later writes. Every write opens its own executeTransaction, loads the target list
 * inside it, changes its id lists and saves with copyToRealmOrUpdate. The player list is excluded
 * from getAllPlayLists, and getPlayerPlayList creates it on first call; until then the writers
 * that target it write nothing. Album and artist additions first collect matching audio ids, then
 * reuse addAudiosToPlayList.
 */
package com.jalmero.televzr_player.data.playList.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.data.playList.models.local.RealmPlayList
import com.jalmero.televzr_player.realm.RealmLiveData
import com.jalmero.televzr_player.realm.asLiveData
import java.util.ArrayList
import java.util.Calendar

// -1488 is the id of the player's own play list
class PlayListStorage : BaseStorage(),
    com.jalmero.televzr_player.data.playList.repository.storage.PlayListStorage.Local {
    /**
     * Get all play lists except the player play list
     * */
    override fun getAllPlayLists(): RealmLiveData<RealmPlayList> =
        realm.where(RealmPlayList::class.java)
            .notEqualTo("id", -1488L)
            .findAll()
            .asLiveData()

    /**
     * Remove video from all play lists
     * */
    override fun removeVideoFromPlayLists(videoId: Long) {
        // The scan and every removal run in one transaction, so they commit together. Play lists
        // that do not hold the id are not written.
        realm.executeTransaction { t ->
            t.where(RealmPlayList::class.java)
                .findAll()
                .filter {
                    // filter here is the Kotlin collection function, so it runs in memory over
                    // every loaded play list rather than as a Realm query.
                    it.video.contains(videoId)
                }
                .forEach { playList ->
                    playList.video.remove(videoId)
                    t.copyToRealmOrUpdate(playList)
                }
        }
    }

    /**
     * Audio counterpart of removeVideoFromPlayLists, using the same single-transaction scan over
     * all play lists.
     */
    override fun removeAudioFromPlayLists(id: Long) {
        realm.executeTransaction { t ->
            t.where(RealmPlayList::class.java).findAll().filter { it.audio.contains(id) }
                .forEach { it.audio.remove(id); t.copyToRealmOrUpdate(it) }
        }
    }

    /**
     * Get player play list, creating it if it does not exist yet
     * */
    override fun getPlayerPlayList(): RealmLiveData<RealmPlayList> {
        // This query only checks whether the list exists. Both branches return a result set rather
        // than a single object, so the live data keeps emitting as the player list changes.
        if (realm.where(RealmPlayList::class.java).equalTo("id", -1488L).findFirst() != null)
            return realm.where(RealmPlayList::class.java)
                .equalTo("id", -1488L)
                .findAll()
                .asLiveData()
        else {
            val realmList = RealmPlayList()
            realmList.id = -1488L
            realmList.name = "Player play list"
            // The write commits before the query below, so the returned live data already contains
            // the new list.
            realm.executeTransaction {
                it.copyToRealmOrUpdate(realmList)
            }
            return realm.where(RealmPlayList::class.java)
                .equalTo("id", -1488L)
                .findAll()
                .asLiveData()
        }
    }

    /**
     * Replace video of player play list
     * */
    override fun replaceVideoPlayList(ids: List<Long>) {
        // Only the video ids are replaced, in the given order and with repeats kept; audio ids
        // stay as they were. If the player list does not exist yet, nothing is written.
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", -1488L)
                .findFirst()
            playList?.let {
                it.video.clear()
                it.video.addAll(ids)
                t.copyToRealmOrUpdate(it)
            }
        }
    }

    /**
     * Replace player play list
     * */
    override fun replacePlayerPlayListMedia(playListId: Long) {
        // The player list's audio and video ids are replaced by the source's, whose own contents
        // are left unchanged. If either list is missing, the call writes nothing.
        realm.executeTransaction { t ->
            val playListToReplace = t.where(RealmPlayList::class.java)
                .equalTo("id", -1488L)
                .findFirst()

            val playListFrom = t.where(RealmPlayList::class.java)
                .equalTo("id", playListId)
                .findFirst()

            if (playListToReplace != null && playListFrom != null) {
                playListToReplace.audio.clear()
                playListToReplace.audio.addAll(playListFrom.audio)
                playListToReplace.video.clear()
                playListToReplace.video.addAll(playListFrom.video)
                t.copyToRealmOrUpdate(playListToReplace)
            }
        }
    }

    /**
     * Add play list to player play list
     * */
    override fun addToPlayerPlayList(playListId: Long) {
        // This merges into the player list rather than replacing it; see addToPlayList.
        addToPlayList(-1488L, playListId)
    }

    /**
     * Add play list to play list
     * */
    override fun addToPlayList(playListToId: Long, playListFromId: Long) {
        realm.executeTransaction { t ->
            val playListTo = t.where(RealmPlayList::class.java)
                .equalTo("id", playListToId)
                .findFirst()

            val playListFrom = t.where(RealmPlayList::class.java)
                .equalTo("id", playListFromId)
                .findFirst()
            // Only ids the target lacks are appended, in source order, and the source is left
            // unchanged. Example: target audio [1,2] and source audio [2,3,1,4] give missing [3,4]
            // and target [1,2,3,4]. The check is made against the target, not against missing, so
            // a source holding [3,3] with a target that lacks 3 adds 3 twice.
            if (playListFrom != null && playListTo != null) {
                val missingAudioIds = ArrayList<Long>()
                playListFrom.audio.forEach {
                    if (playListTo.audio.contains(it).not()) {
                        missingAudioIds.add(it)
                    }
                }
                playListTo.audio.addAll(missingAudioIds)

                val missingVideoIds = ArrayList<Long>()
                playListFrom.video.forEach {
                    if (playListTo.video.contains(it).not()) {
                        missingVideoIds.add(it)
                    }
                }
                playListTo.video.addAll(missingVideoIds)

                t.copyToRealmOrUpdate(playListTo)
            }
        }
    }

    /**
     * Update play list
     * */
    override fun updatePlayList(playListId: Long, audioIds: List<Long>, videoIds: List<Long>, name: String) {
        // This overwrites the whole list: both id lists and the name are replaced by the
        // arguments. An unknown id writes nothing. The player list's id is not excluded here.
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", playListId)
                .findFirst()
            playList?.let {
                it.audio.clear()
                it.audio.addAll(audioIds)
                it.video.clear()
                it.video.addAll(videoIds)
                it.name = name
                t.copyToRealmOrUpdate(it)
            }
        }
    }


    /**
     * Clear player play list
     * */
    override fun clearPlayerPlayList() {
        // Both id lists are emptied, but the player list and its name are kept, so observers of
        // getPlayerPlayList see an empty list rather than no list.
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", -1488L)
                .findFirst()
            playList?.let {
                it.audio.clear()
                it.video.clear()
                t.copyToRealmOrUpdate(it)
            }
        }
    }

    /**
     * Create new play list
     * */
    override fun createPlayList(name: String) {
        realm.executeTransaction { t ->
            val id = Calendar.getInstance().timeInMillis
            val playList = RealmPlayList(id, name)
            t.copyToRealmOrUpdate(playList)
        }
    }

    /**
     * Delete play list
     * */
    override fun deletePlayList(id: Long) {
        // An unknown id does nothing. Only the play list row is deleted; the audio and video
        // records it points to by id are not touched.
        realm.executeTransaction { t ->
            t.where(RealmPlayList::class.java)
                .equalTo("id", id)
                .findFirst()
                ?.deleteFromRealm()
        }
    }

    /**
     * Replace audio of player play list
     * */
    override fun replaceAudioPlayList(ids: List<Long>) {
        // Audio counterpart of replaceVideoPlayList: it replaces only the audio ids, and writes
        // nothing if the player list is missing.
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", -1488L)
                .findFirst()
            playList?.let {
                it.audio.clear()
                it.audio.addAll(ids)
                t.copyToRealmOrUpdate(it)
            }
        }
    }

    /**
     * Add audio to play list
     */
    override fun addAudioToPlayList(playListId: Long, audioId: Long) {
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", playListId)
                .findFirst()
            playList?.let {
                // return@executeTransaction exits the lambda, so the transaction ends with nothing
                // changed and the list keeps a single copy of the id.
                if (it.audio.contains(audioId)) return@executeTransaction
                it.audio.add(audioId)
                t.copyToRealmOrUpdate(it)
            }

        }
    }

    /**
     * Get play list by id
     * */
    override fun getPlayListById(id: Long): RealmLiveData<RealmPlayList> {
        // With no play list of this id the results are empty, which the repository maps to null.
        return realm.where(RealmPlayList::class.java).equalTo("id", id).findAll().asLiveData()

    }

    /**
     * Add audios to play list
     */
    override fun addAudiosToPlayList(playListId: Long, audioIds: List<Long>) {
        // Ids already in the list are filtered out, then the rest are appended in input order in
        // one addAll. Example: list [5] with input [5,6,7] adds [6,7]. A repeated input id that
        // the list lacks is added once per repeat.
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", playListId)
                .findFirst()
            playList?.let {
                val missingIds = ArrayList<Long>()
                audioIds.forEach { id ->
                    if (it.audio.contains(id).not()) {
                        missingIds.add(id)
                    }
                }
                it.audio.addAll(missingIds)
                t.copyToRealmOrUpdate(it)
            }

        }
    }

    /**
     * Add videos to play list
     */
    override fun addVideosToPlayList(playListId: Long, videoIds: List<Long>) {
        // Video counterpart of addAudiosToPlayList, with the same rule of skipping ids already
        // present.
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", playListId)
                .findFirst()
            playList?.let {
                val missingIds = ArrayList<Long>()
                videoIds.forEach { id ->
                    if (it.video.contains(id).not()) {
                        missingIds.add(id)
                    }
                }
                it.video.addAll(missingIds)

                t.copyToRealmOrUpdate(it)
            }

        }
    }

    /**
     * Add album to play list
     */
    override fun addAlbumToPlayList(playListId: Long, albumId: Long) {
        // Matching audios are read in one transaction and detached with copyFromRealm, so plain
        // objects leave it. The play list update then runs as a second, separate transaction
        // inside addAudiosToPlayList, so the two steps do not commit together.
        val audios = ArrayList<RealmAudio>()
        realm.executeTransaction { t ->
            t.where(RealmAudio::class.java)
                .equalTo("albumId", albumId)
                .findAll()
                ?.let {
                    audios.addAll(t.copyFromRealm(it))
                }
        }

        // Only the ids are kept, in result order. An album with no audios gives an empty list,
        // which leaves the play list contents unchanged.
        val ids = ArrayList<Long>()
        audios.forEach {
            ids.add(it.id)
        }
        addAudiosToPlayList(playListId, ids)
    }

    /**
     * Add artist to play list
     */
    override fun addArtistToPlayList(playListId: Long, artistId: Long) {
        // Same flow as addAlbumToPlayList, but audios are matched on artistId.
        val audios = ArrayList<RealmAudio>()
        realm.executeTransaction { t ->
            t.where(RealmAudio::class.java)
                .equalTo("artistId", artistId)
                .findAll()
                ?.let {
                    audios.addAll(t.copyFromRealm(it))
                }
        }

        val ids = ArrayList<Long>()
        audios.forEach {
            ids.add(it.id)
        }
        addAudiosToPlayList(playListId, ids)
    }

    /**
     * Add clip to play list
     */
    override fun addClipToPlayList(playListId: Long, clipId: Long) {
        // Clip ids go into the same video list as videos. A clip already present is skipped by
        // returning from the transaction.
        realm.executeTransaction { t ->
            val playList = t.where(RealmPlayList::class.java)
                .equalTo("id", playListId)
                .findFirst()
            playList?.let {
                if (it.video.contains(clipId)) return@executeTransaction
                it.video.add(clipId)
                t.copyToRealmOrUpdate(it)
            }

        }
    }

}
