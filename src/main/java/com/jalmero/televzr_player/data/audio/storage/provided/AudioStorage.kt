/*
 * Reads every track from the MediaStore audio table into AudioItem values and edits or removes
 * tracks by file path. For each row, audios runs a further query through getGenre, so building the
 * list costs one extra genre query per track. Edits are collected as ContentValues and handed to
 * updateAudioData, which matches rows whose DATA column equals the path through a bound argument.
 * Name and track-number edits are deferred in a Completable, while removeAudioByPath runs at once
 * on the calling thread. All write failures are printed and swallowed, so callers see success
 * either way.
 */
package com.jalmero.televzr_player.data.audio.storage.provided

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import com.jalmero.televzr_player.data.audio.models.provided.AudioItem
import com.jalmero.televzr_player.data.audio.repository.toIntOrZero
import com.jalmero.televzr_player.data.audio.repository.storage.AudioStorage as AudioStorageRepository
import io.reactivex.Completable
import io.reactivex.Observable

class AudioStorage(context: Context) : BaseStorage(context), AudioStorageRepository.Provided {

    companion object {
        private const val DEFAULT_ID = -1
    }

    override val audios: Observable<List<AudioItem>> get() {
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val filters = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.YEAR
        )

        // needAll false makes getData emit the first 11 tracks early when there are more than 11,
        // then the full list.
        return getData(uri, filters, false) { cursor ->
            val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
            // The media id is kept as a string only for the genre lookup; it is not stored in the
            // AudioItem.
            val id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))

            //Get Genre
            val (genreId, genre) = getGenre(id)

            val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
            val album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM))
            val duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)).toLong()
            val artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST))
            val track = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK)).toIntOrZero()
            val year = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR)).toIntOrZero()

            AudioItem(name, album, path, duration, artist, track, genre, genreId, year)
        }
    }

    /**
     * Returns (-1, "<unknown>") when the track has no genre rows, the query gives no cursor, or
     * any exception occurs. With several genre rows each overwrites the previous one, so the last
     * wins: rows Rock then Pop give Pop's id and name.
     */
    private fun getGenre(id: String): Pair<Long, String> {
        var pairGenre = Pair(-1L, "<unknown>")
        try {
            // A media id that does not parse as an Int throws here, is caught below, and leaves
            // the default pair.
            val uri = MediaStore.Audio.Genres.getContentUriForAudioId("external", id.toInt())
            val filters = arrayOf(
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres._ID
            )
            val resolver: ContentResolver = context.contentResolver
            val cursor = resolver.query(
                uri,
                filters,
                null,
                null,
                null
            )
            if (cursor != null) {
                cursor.setNotificationUri(
                    resolver,
                    uri
                )
                if (cursor.moveToFirst()) {
                    do {
                        val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME))
                        val genreId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres._ID)).toLong()
                        pairGenre = Pair(genreId, name)
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        return pairGenre
    }

    /**
     * Not wrapped in a Completable, so the delete runs synchronously on whatever thread calls it.
     */
    override fun removeAudioByPath(path: String) {
        try {
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            context.contentResolver.delete(uri, "${MediaStore.Audio.AudioColumns.DATA}=?", arrayOf(path))
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateAudioNameByPath(path: String, name: String): Completable {
        return Completable.fromAction {
            val data = ContentValues()
            data.put(MediaStore.Audio.AudioColumns.TITLE, name)
            updateAudioData(data, path)
        }
    }

    /**
     * Shared by both update methods; the path is passed as a selection argument, so it is matched
     * literally against DATA.
     */
    private fun updateAudioData(data: ContentValues, path: String) {
        try {
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            context.contentResolver.update(uri, data, "${MediaStore.Audio.AudioColumns.DATA}=?", arrayOf(path))
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateAudioTrackNumber(path: String, number: Int): Completable {
        return Completable.fromAction {
            val data = ContentValues()
            // The track number is stored as an Int value, unlike the year edit in AlbumStorage,
            // which is written as text.
            data.put(MediaStore.Audio.AudioColumns.TRACK, number)
            updateAudioData(data, path)
        }
    }

    /**
     * Doubles every single quote, so O'Neil becomes O''Neil.
     */
    private fun String.quote(): String = replace("'", "''", true)
}
