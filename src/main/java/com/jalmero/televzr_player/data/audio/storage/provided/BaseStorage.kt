package com.jalmero.televzr_player.data.audio.storage.provided

import android.content.Context
import android.database.Cursor
import android.net.Uri
import io.reactivex.Observable

open class BaseStorage(protected val context: Context) {

    /**
     * Maps each row of uri through builder. It emits one list, or, with needAll false and more
     * than 11 rows, the first 11 rows early and then all the rows.
     */
    protected fun <T> getData(uri: Uri, projection: Array<String>, needAll: Boolean = false, builder: (Cursor) -> T): Observable<List<T>> {
        return Observable.create<List<T>> { emitter ->
            val list = arrayListOf<T>()
            try {
                val resolver = context.contentResolver
                val cursor = resolver.query(uri, projection, null, null, null)
                if (cursor != null) {
                    cursor.setNotificationUri(resolver, uri)
                    if (cursor.moveToFirst()) {
                        var count = 0
                        var isFirst = true
                        do {
                            list.add(builder(cursor))
                            count++
                            // Emit a first small batch early unless the whole list is required
                            if (count > 10 && isFirst && !needAll) {
                                emitter.onNext(ArrayList(list))
                                count = 0
                                isFirst = false
                            }
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                }
                // Always sent, so a null or empty cursor still yields one empty list before
                // completion.
                emitter.onNext(list)
                emitter.onComplete()
            }
            catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

}
