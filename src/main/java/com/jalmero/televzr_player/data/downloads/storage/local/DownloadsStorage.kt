/*
 * Keeps download records in Realm, one RealmDownloadItem per download, and serves them to the
 * repository. Each write opens its own transaction from getRealm() and finds rows by id, url or
 * statusInt. To change a row, it copies the row out with copyFromRealm, edits the detached copy
 * and writes it back with copyToRealmOrUpdate, so the lookup and the write share one transaction.
 * Reads go through getAllDownloads, which wraps the query results with asLiveData and maps each
 * row to a domain DownloadItem.
 */
package com.jalmero.televzr_player.data.downloads.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import android.util.Log
import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.data.downloads.storage.local.data.RealmDownloadItem
import com.jalmero.televzr_player.domain.entity.download.DownloadItem
import com.jalmero.televzr_player.domain.entity.download.DownloadStatus
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO
import com.jalmero.televzr_player.domain.usecases.interactor.audio.switchToMutable
import com.jalmero.televzr_player.realm.asLiveData

 class DownloadsStorage() : BaseStorage(), com.jalmero.televzr_player.data.downloads.repository.DownloadsStorage.Local {

    override fun createOrResume(dto: DownloadDTO) {
        getRealm().executeTransaction {
            val realmTask = it.where(RealmDownloadItem::class.java).equalTo(RealmDownloadItem::id.name, dto.id).findFirst()
            val realmTaskByUrl = it.where(RealmDownloadItem::class.java).equalTo(RealmDownloadItem::url.name, dto.url).findFirst()
            // When neither the id nor the url is stored, a new record is created with its status
            // already set to PROGRESS. An id match takes priority over a url match: if both exist,
            // the id row is resumed and the url row is left untouched.
            if (realmTask == null && realmTaskByUrl == null) {
                val realmTaskItem = RealmDownloadItem(dto.id, dto.path, dto.name, dto.url).apply { status = DownloadStatus.PROGRESS }
                it.copyToRealmOrUpdate(realmTaskItem)
            } else if(realmTask!=null){
                // The same id was found, so path, name, url and percent stay as stored and only
                // the status returns to PROGRESS.
                val realmTaskItem = it.copyFromRealm(realmTask).apply { status= DownloadStatus.PROGRESS }
                it.copyToRealmOrUpdate(realmTaskItem)
            } else if(realmTaskByUrl!=null){
                // an existing item with the same url is moved to the new id
                val realmTaskItem = it.copyFromRealm(realmTaskByUrl).apply {
                    id = dto.id
                    status = DownloadStatus.PROGRESS
                }
                // The old row is deleted before the copy with the new id is inserted, so this url
                // ends up under one id rather than two.
                realmTaskByUrl.deleteFromRealm()
                it.copyToRealmOrUpdate(realmTaskItem)
            }
        }
    }

    override fun updateDownloadPercent(id: Long, percent: Double) {
        // Values below 1 return without any write, so 0.4 leaves the stored percent unchanged. A
        // value of 1 or above is written and also forces the status back to PROGRESS.
        if(percent<1) return
        getRealm().executeTransaction { realm ->
            val item = realm.where(RealmDownloadItem::class.java).equalTo(RealmDownloadItem::id.name, id).findFirst()
            // An unknown id is ignored.
            item?.let {
                val copy = realm.copyFromRealm(it).apply {
                    status = DownloadStatus.PROGRESS
                    this.percent = percent
                }
                realm.copyToRealmOrUpdate(copy)
            }
        }
    }

    override fun getAllDownloads(): LiveData<List<DownloadItem>> = getRealm().where(RealmDownloadItem::class.java)
        .findAll()
        .asLiveData()
        .switchToMutable { list->
            list.map{
                Log.d("myPercent","${it.percent} :: ${it.statusInt} :: ${DownloadStatus.values()[it.statusInt]}")
                // statusInt is used as an index into DownloadStatus.values(), so it must hold a
                // valid ordinal; an out-of-range value throws.
                DownloadItem(it.id, it.path, it.url, it.name, it.downloadId, DownloadStatus.values()[it.statusInt], it.percent, it.creationDate)
            }.toMutableList()
        }


    override fun updateStatus(id: Long, status: DownloadStatus) {
        getRealm().executeTransaction { realm ->
            val realmData = realm.where(RealmDownloadItem::class.java)
                .equalTo(RealmDownloadItem::id.name,id)
                .findFirst()
            realmData?.let { realm.copyFromRealm(it).apply {
                // Both status and statusInt are set here; statusInt is the field that pausedAll
                // queries and getAllDownloads reads.
                this.status = status
                this.statusInt = status.ordinal
            } }?.let { realm.copyToRealmOrUpdate(it) }
        }
    }

    override fun cancel(id: Long){
        getRealm().executeTransaction {
            // Deletes the record; an id with no record does nothing.
            it.where(RealmDownloadItem::class.java).equalTo(RealmDownloadItem::id.name, id)
                .findFirst()
                ?.deleteFromRealm()
        }
    }

    override fun updateDownloadId(id: Long, downloadId: Int){
        getRealm().executeTransaction {
            it.where(RealmDownloadItem::class.java).equalTo(RealmDownloadItem::id.name, id)
                .findFirst()
                ?.let { realmObject -> it.copyFromRealm(realmObject).apply {
                    this.downloadId = downloadId
                } }?.let { realmObject -> it.copyToRealmOrUpdate(realmObject) }
        }
    }

    override fun deleteById(id: Long){
        getRealm().executeTransaction {
            it.where(RealmDownloadItem::class.java)
                .equalTo(RealmDownloadItem::id.name, id)
                .findFirst()
                ?.deleteFromRealm()
        }
    }

    override fun pausedAll() {
        Log.d("myLog", "onDestroy")
        getRealm().executeTransaction {
            it.where(RealmDownloadItem::class.java)
                .equalTo(RealmDownloadItem::statusInt.name, DownloadStatus.PROGRESS.ordinal)
                .or()
                .equalTo(RealmDownloadItem::statusInt.name, DownloadStatus.NOT_STARTED.ordinal)
                .findAll()
                ?.let { results -> it.copyFromRealm(results).map { it.apply { status = DownloadStatus.PAUSED }}?.toMutableList()?.let { list -> it.copyToRealmOrUpdate(list) } }
        }
    }

}
