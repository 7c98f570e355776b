/*
 * Persists one download record in Realm with its path, url, download id, progress percent and
 * status. The status enum itself is not stored. Only its ordinal is stored, in statusInt, and the
 * two setters keep them matched.
 */
package com.jalmero.televzr_player.data.downloads.storage.local.data

import com.jalmero.televzr_player.domain.entity.download.DownloadStatus

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

import java.util.Calendar

open class RealmDownloadItem : RealmObject {

    /**
     * Realm needs this no-arg constructor, and -1 marks ids and dates that are not set yet.
     */
    constructor() {
        id = -1
        name = ""
        path = ""
        url = ""
        downloadId = -1
        creationDate = -1
        status = DownloadStatus.NOT_STARTED
        statusInt = status.ordinal
    }

    /**
     * Runs the no-arg constructor first, so downloadId stays -1 and status stays NOT_STARTED,
     * while creationDate becomes the current time in milliseconds.
     */
    constructor(id: Long, path: String, name: String, url: String) : this() {
        this.id = id
        this.path = path
        this.name = name
        this.url = url
        val calendar = Calendar.getInstance()
        this.creationDate = calendar.timeInMillis
    }

    @PrimaryKey
    open var id: Long = 0
    open var name: String = ""
    open var percent: Double = 0.0
    open var path: String = ""
    open var url: String = ""
    open var downloadId: Int = 0
    open var creationDate: Long = 0
    @Ignore
    open var status: DownloadStatus = DownloadStatus.NOT_STARTED
        set(value) {
            // The equality check ends the mutual calls. Setting a status whose ordinal is 2 sets
            // statusInt to 2, whose setter sets status again, finds it equal and returns.
            if (field == value) return
            field = value
            statusInt = value.ordinal
        }
    // Persisted ordinal of status; the two are kept in sync
    open  var statusInt: Int = 0
    set(value) {
        if (field == value) return
        field = value
        // An int outside the enum's ordinals throws an index exception here.
        status = DownloadStatus.values()[value]
    }
}
