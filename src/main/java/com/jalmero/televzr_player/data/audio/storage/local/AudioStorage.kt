/*
 * Reads and writes RealmAudio records through the realm inherited from BaseStorage, implementing
 * the repository's local audio contract. Single-field edits share one pattern inside a
 * transaction: find the row, detach an unmanaged copy with copyFromRealm, change the field, then
 * write it back with copyToRealmOrUpdate. Observable queries return live findAll results wrapped
 * by asLiveData, while the Now and by-id readers return detached copies that stay usable outside a
 * transaction. Most writes block the caller, but updateAudioAlbumId and removeItem are queued
 * asynchronously, so their effects may not be visible yet when the call returns.
 */
package com.jalmero.televzr_player.data.audio.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import com.jalmero.televzr_player.data.audio.models.local.RealmAudio
import com.jalmero.televzr_player.realm.RealmLiveData
import com.jalmero.televzr_player.realm.asLiveData
import io.realm.Realm

class AudioStorage : BaseStorage(), com.jalmero.televzr_player.data.audio.repository.storage.AudioStorage.Local {

    /**
     * Runs synchronously; an id with no matching row leaves the store unchanged and reports
     * nothing back.
     */
    override fun updateAudioDiskNumber(id: Long, disk: Int) {
        realm.executeTransaction { realm ->
            val typedAudio = realm.where(RealmAudio::class.java)
                .equalTo("id", id)
                .findFirst()
            typedAudio?.let {
                val audio = realm.copyFromRealm(it)
                audio.disk = disk
                realm.copyToRealmOrUpdate(audio)
            }
        }
    }

    override fun updateAudioTrackNumber(id: Long, number: Int) {
        realm.executeTransaction { realm ->
            val typedAudio = realm.where(RealmAudio::class.java)
                .equalTo("id", id)
                .findFirst()
            typedAudio?.let {
                val audio = realm.copyFromRealm(it)
                audio.trackNumber = number
                realm.copyToRealmOrUpdate(audio)
            }
        }
    }

    override fun updateAudioAlbumId(oldId: Long, newId: Long) {
        // The async transaction runs on a Realm background thread, so it uses the realm handed to
        // the lambda rather than the outer instance, and no completion callback is passed.
        realm.executeTransactionAsync { realm ->
            val typedAudios = realm.where(RealmAudio::class.java)
                .equalTo("albumId", oldId)
                .findAll()
            if (!typedAudios.isNullOrEmpty()) {
                // All matching rows are copied out at once so the loop edits plain objects, then
                // the whole list is written back in one upsert.
                val temp = realm.copyFromRealm(typedAudios)
                for (audio in temp)
                    audio.albumId = newId
                realm.copyToRealmOrUpdate(temp)
            }
        }
    }

    override fun updateAudioName(audioId: Long, name: String) {
        realm.executeTransaction {
            val typedAudio = it.where(RealmAudio::class.java)
                .equalTo("id", audioId)
                .findFirst()
            typedAudio?.let { a ->
                val audio = it.copyFromRealm(a)
                audio.fileName = name
                it.copyToRealmOrUpdate(audio)
            }
        }
    }

    override fun removeItem(item: RealmAudio) {
        realm.executeTransactionAsync { realm ->
            val fileToDelete = realm.where(RealmAudio::class.java).equalTo("id", item.id).findFirst()
            fileToDelete?.deleteFromRealm()
        }
    }

    /**
     * The results stay managed and live, so later writes to rows with this albumId reach the
     * wrapper; an unknown id yields empty results, not null.
     */
    override fun getAlbumAudios(id: Long): RealmLiveData<RealmAudio> {
        val resultsList = realm.where(RealmAudio::class.java)
            .equalTo("albumId", id)
            .findAll()
        return resultsList.asLiveData()
    }

    override val audios: RealmLiveData<RealmAudio> get() {
        val resultsList = realm.where(RealmAudio::class.java).findAll()
        return resultsList.asLiveData()
    }

    override val audiosNow: List<RealmAudio> get() {
        val audios = mutableListOf<RealmAudio>()
        // The copies are detached, so the returned list is a snapshot that does not follow later
        // writes.
        realm.executeTransaction {
            val typedAudios = it.where(RealmAudio::class.java).findAll()
            if (typedAudios != null) {
                audios.addAll(it.copyFromRealm(typedAudios))
            }
        }
        return audios
    }

    override fun updateItemNameByPath(path: String, audioName: String) {
        realm.use { realm ->
            val typedAudio = realm.where(RealmAudio::class.java).equalTo("filePath", path)
                .findFirst()
            // A path with no matching filePath row changes nothing; if several rows share the
            // path, only the first found is renamed.
            typedAudio?.let { find ->
                realm.executeTransaction {
                    val audio = it.copyFromRealm(find)
                    audio.fileName = audioName
                    it.copyToRealmOrUpdate(audio)
                }
            }
        }
    }

    override fun getItemById(id: Long): RealmAudio {
        // Starts as a blank RealmAudio, so an unknown id returns an empty object instead of null.
        var realmAudio = RealmAudio()
        realm.use { realm ->
            val typedAudio = realm.where(RealmAudio::class.java)
                .equalTo("id", id)
                .findFirst()
            typedAudio?.let { find ->
                realm.executeTransaction {
                    realmAudio = it.copyFromRealm(find)
                }
            }
        }
        return realmAudio
    }

    override fun getItemsByGenreId(id: Long): List<RealmAudio> {
        val audios = mutableListOf<RealmAudio>()
        realm.use { realm ->
            val typedAudio = realm.where(RealmAudio::class.java).equalTo("genreId", id)
                .findAll()
            // No row with this genreId gives back an empty list.
            if (!typedAudio.isNullOrEmpty()) {
                realm.executeTransaction {
                    audios.addAll(it.copyFromRealm(typedAudio))
                }
            }
        }
        return audios
    }

    override fun updateItems(newItems: List<RealmAudio>) {
        // Replaces the whole table: every RealmAudio row is deleted before the new items go in,
        // all in one transaction, so an empty list leaves the table empty and an exception rolls
        // back to the old contents.
        realm.executeTransaction {
            realm.delete(RealmAudio::class.java)
            for (audio in newItems)
                realm.copyToRealmOrUpdate(audio)
        }
    }

    override fun saveItem(item: RealmAudio) {
        // Opens its own default Realm instance and closes it after the upsert, separate from the
        // inherited realm.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.copyToRealmOrUpdate(item) }
        }
    }

}
