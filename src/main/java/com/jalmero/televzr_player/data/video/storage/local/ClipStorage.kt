/*
 * Keeps video clips in a Realm database and serves them to the repository layer. Each edit runs
 * inside a Realm transaction and looks clips up by their "id" field. Single-field edits copy the
 * stored row out, change it, and write it back by id. Lookups return a detached copy, or a
 * fallback clip of type FROM_CAMERA when no row matches. updateClips merges a freshly scanned list
 * with stored rows.
 */
package com.jalmero.televzr_player.data.video.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import android.util.Log
import com.jalmero.televzr_player.data.video.models.local.RealmClip
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.realm.RealmLiveData
import com.jalmero.televzr_player.realm.asLiveData
import java.io.File

class ClipStorage : BaseStorage(),
        com.jalmero.televzr_player.data.video.repository.storage.ClipStorage.Local {

    override fun createNewClip(clip: Clip) {
        // Upserts by id, so a clip with an existing id replaces that row; the type enum is stored
        // as its string name.
        realm.executeTransaction { realmDB ->
            realmDB.copyToRealmOrUpdate(
                RealmClip(
                    clip.id,
                    clip.path,
                    clip.title,
                    clip.duration,
                    clip.type.toString()
                )
            )
        }
    }

    override fun updateClipPhoto(id: Long, photo: String) {
        realm.executeTransaction { realmDB ->
            val clipToEdit =
                realmDB.where(RealmClip::class.java).equalTo("id", id).findFirst()
            if (clipToEdit != null) {
                // Edits a detached copy and writes it back by id; an unknown id leaves the
                // database unchanged.
                val editedClip = realmDB.copyFromRealm(clipToEdit)
                editedClip.photo = photo
                realmDB.copyToRealmOrUpdate(editedClip)
            }
        }
    }

    override fun updateClips(newItems: List<RealmClip>) {
        // Runs on a background thread, so the merge may not be finished when this method returns.
        realm.executeTransactionAsync { realmDB ->
            val resultItems = mutableListOf<RealmClip>()

            val oldItems = realmDB.where(RealmClip::class.java).findAll()
            // Example: stored ids 1, 2, 3 with newItems 2, 4; clip 2 keeps its stored version,
            // clip 3 is deleted only if its file is gone, and clip 1 stays if its file exists.
            oldItems.forEach { clip ->
                if (newItems.any { it.id == clip.id }) {
                    // Keeps the stored version rather than the incoming one, so saved fields such
                    // as photo or name survive a rescan.
                    resultItems.add(clip)
                } else {
                    if (!File(clip.filePath).exists()) {
                        clip.deleteFromRealm()
                    }
                }
            }
            // Adds only incoming ids that are not already kept, so no id is written twice.
            newItems.forEach { clip ->
                if (resultItems.none { it.id == clip.id }) {
                    resultItems.add(clip)
                }
            }

            resultItems.forEach { realmDB.copyToRealmOrUpdate(it) }
        }
    }

    override fun saveItem(item: RealmClip) {
        realm.executeTransaction { realmDB -> realmDB.copyToRealmOrUpdate(item) }
    }

    /**
     * The results are live, so observers see later changes.
     */
    override fun getClips(): RealmLiveData<RealmClip> =
        realm.where(RealmClip::class.java).findAll().asLiveData()

    override fun getClipById(id: Long): RealmClip {
        // Returned unchanged when no clip has this id.
        var clip = getDefaultClip()
        realm.use { realmDB ->
            val clipById = realmDB.where(RealmClip::class.java).equalTo("id", id).findFirst()
            if (clipById != null) {
                realmDB.executeTransaction { clip = it.copyFromRealm(clipById) }
            }
        }
        return clip
    }

    override fun removeItem(item: RealmClip) {
        Log.d("myLog", "remove!")
        // The deletion runs asynchronously; an id that is not found is ignored.
        realm.executeTransactionAsync { realmDB ->
            val clip = realmDB.where(RealmClip::class.java)
                .equalTo("id", item.id)
                .findFirst()
            clip?.deleteFromRealm()
        }
    }

    override fun getItemById(id: Long): RealmClip {
        var clip = getDefaultClip()
        realm.use { realmDB ->
            val clipById = realmDB.where(RealmClip::class.java).equalTo("id", id).findFirst()
            if (clipById != null) {
                realmDB.executeTransaction { clip = it.copyFromRealm(clipById) }
            }
        }
        return clip
    }

    override fun updateVideoName(id: Long, name: String) {
        realm.executeTransaction { realmDB ->
            val clipToEdit = realmDB.where(RealmClip::class.java)
                .equalTo("id", id)
                .findFirst()
            if (clipToEdit != null) {
                val editedClip = realmDB.copyFromRealm(clipToEdit)
                editedClip.fileName = name
                realmDB.copyToRealmOrUpdate(editedClip)
            }
        }
    }

    override fun removeItemById(id: Long) {
        Log.d("myLog", "remove by id!")
        // The synchronous counterpart of removeItem.
        realm.executeTransaction { realmDB ->
            val clip = realmDB.where(RealmClip::class.java)
                .equalTo("id", id)
                .findFirst()
            clip?.deleteFromRealm()
        }
    }

    /**
     * Serves as the fallback result for both id lookups.
     */
    private fun getDefaultClip(): RealmClip {
        val clip = RealmClip()
        clip.type = ClipType.FROM_CAMERA.toString()
        return clip
    }

}
