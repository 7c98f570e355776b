package com.jalmero.televzr_player.data.video.storage.provided

import android.content.Context
import android.database.Cursor
import android.net.Uri

import io.reactivex.Observable

open class BaseStorage(protected val context: Context) {

    /**
     * Emits the query result as lists. When needAll is false, the first 11 rows go out as one list
     * and the rest as a second. For example, 25 rows give lists of 11 and then 14.
     */
    protected fun <T> getData(
        uri: Uri,
        projection: Array<String>,
        needAll:Boolean = false,
        builder: (Cursor) -> T
    ): Observable<List<T>> {
        return Observable.create<List<T>> { emitter ->
            var onSend = true
            val videos = mutableListOf<T>()
            try {
                context.contentResolver.let { contentResolver ->
                    contentResolver.query(
                        uri,
                        projection,
                        null,
                        null,
                        null
                    )?.let { cursor ->
                        cursor.setNotificationUri(contentResolver, uri)
                        var count = 0
                        if (cursor.moveToFirst()) {
                            do {
                                // count is the number of rows read so far. The early batch fires
                                // once it reaches 11, and onSend stops it from firing again.
                                count++
                                videos.add(builder(cursor))
                                // unless everything is wanted at once, the first rows go out as an early batch
                                if (count > 10 && onSend && !needAll) {
                                    emitter.onNext(videos.toList())
                                    videos.clear()
                                    onSend = false
                                }
                            } while (cursor.moveToNext())
                        }
                        cursor.close()
                    }
                }
                // This final emission always happens, so no rows or a null cursor still give one
                // empty list before completion.
                emitter.onNext(videos)
                emitter.onComplete()
            } catch (e : Exception){
                emitter.onError(e)
            }
        }
    }
}
