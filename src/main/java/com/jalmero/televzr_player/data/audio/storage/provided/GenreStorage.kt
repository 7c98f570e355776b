/*
 * Lists every genre from the MediaStore genre table as RealmGenre pairs of id and name. Passing
 * needAll true to getData makes it emit one complete list, never an early partial batch. Each
 * genre name is also written to the debug log under the tag "myMusic".
 */
package com.jalmero.televzr_player.data.audio.storage.provided

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.jalmero.televzr_player.data.audio.models.local.RealmGenre
import com.jalmero.televzr_player.data.audio.repository.storage.GenreStorage as GenreStorageRepository
import io.reactivex.Observable

class GenreStorage(context: Context) : BaseStorage(context), GenreStorageRepository.Provided {

    override val genres: Observable<List<RealmGenre>> get() {
        val uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
        val filters = arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME)

        return getData(uri, filters, true) { cursor ->
            val id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres._ID)).toLong()
            val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME))
            Log.d("myMusic", "genre: $name")
            RealmGenre(id, name)
        }
    }

}
