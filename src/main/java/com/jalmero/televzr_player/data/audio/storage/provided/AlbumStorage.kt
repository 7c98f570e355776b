/*
 * Reads albums from the MediaStore album table into AlbumItem lists and writes album edits back
 * through the ContentResolver. albums passes a row mapper to the inherited getData with needAll
 * false, so a library of more than 11 albums emits 11 items first and then the full list. Each
 * update is wrapped in a Completable and only touches the provider once subscribed; year and name
 * edits go to every track row with a matching album id, and art is replaced by delete followed by
 * insert.
 */
package com.jalmero.televzr_player.data.audio.storage.provided

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.jalmero.televzr_player.data.audio.models.provided.AlbumItem
import com.jalmero.televzr_player.data.audio.repository.toAlbumArtUri
import com.jalmero.televzr_player.data.audio.repository.toIntOrZero
import com.jalmero.televzr_player.data.audio.repository.storage.AlbumStorage as AlbumStorageRepository
import io.reactivex.Completable
import io.reactivex.Observable

class AlbumStorage(context: Context) : BaseStorage(context), AlbumStorageRepository.Provided {

    companion object {
        private const val DEFAULT_ID = -1
        /**
         * Column names in the album-art table that updateAlbumArt writes: the album id and the
         * image path.
         */
        private const val COLUMN_ALBUM_ART_ID = "album_id"
        private const val COLUMN_ALBUM_ART_DATA = "_data"
    }

    /**
     * Being a getter, each read builds a new Observable that queries the provider again when
     * subscribed.
     */
    override val albums: Observable<List<AlbumItem>> get() {
        val uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        val filters = arrayOf(
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.FIRST_YEAR,
            MediaStore.Audio.Albums._ID
        )

        return getData(uri, filters, false) { cursor ->
            val id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)).toLong()
            val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM))
            // The art path is built from the album id rather than read from a cursor column, and
            // becomes an empty string when toAlbumArtUri gives null.
            val path = id.toAlbumArtUri()?.toString() ?: ""
            val artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST))
            val year = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.FIRST_YEAR)).toIntOrZero()

            AlbumItem(id, name, path, artist, year)
        }
    }

    /**
     * Stores the year as text on every track whose album id matches; any exception is printed and
     * swallowed, so the Completable still completes.
     */
    override fun updateAlbumYear(id: Long, year: Int): Completable {
        return Completable.fromAction {
            try {
                val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                val resolver = context.contentResolver
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Audio.Media.YEAR, year.toString())
                resolver.update(uri, contentValues, "${MediaStore.Audio.Media.ALBUM_ID}='$id'", null)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Deletes this album's existing art row, then inserts a row pairing the id with the new path;
     * errors are not caught here, so they reach the subscriber through onError.
     */
    override fun updateAlbumArt(id: Long, art: String): Completable {
        return Completable.fromAction {
            val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
            context.contentResolver.delete(ContentUris.withAppendedId(sArtworkUri, id), null, null)
            val values = ContentValues()
            values.put(COLUMN_ALBUM_ART_ID, id)
            values.put(COLUMN_ALBUM_ART_DATA, art)
            context.contentResolver.insert(sArtworkUri, values)
        }
    }

    override fun updateAlbumNameById(id: Long, name: String): Completable {
        return Completable.fromAction {
            try {
                val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                val resolver = context.contentResolver
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Audio.Media.ALBUM, name)
                resolver.update(uri, contentValues, "${MediaStore.Audio.Media.ALBUM_ID}='$id'", null)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
