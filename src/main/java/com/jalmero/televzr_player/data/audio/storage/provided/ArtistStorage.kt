/*
 * Lists artists from the MediaStore artist table as ArtistItem values and renames an artist.
 * artists maps each row's name and id through getData with needAll false, so more than 11 artists
 * emit a batch of 11 first and then the full list. Renaming writes the new name to every track row
 * carrying that artist id, deferred inside a Completable until subscription.
 */
package com.jalmero.televzr_player.data.audio.storage.provided

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import com.jalmero.televzr_player.data.audio.models.provided.ArtistItem
import com.jalmero.televzr_player.data.audio.repository.storage.ArtistStorage as ArtistStorageRepository
import io.reactivex.Completable
import io.reactivex.Observable

class ArtistStorage(context: Context) : BaseStorage(context), ArtistStorageRepository.Provided {

    override val artists: Observable<List<ArtistItem>> get() {
        val uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        val filters = arrayOf(MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists._ID)

        return getData(uri, filters, false) { cursor ->
            val artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST))
            val id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID)).toLong()
            ArtistItem(id, artist)
        }
    }

    /**
     * Exceptions are printed and swallowed, so the Completable completes even when the provider
     * rejects the update.
     */
    override fun updateArtistNameById(id: Long, name: String): Completable {
        return Completable.fromAction {
            try {
                val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                val resolver = context.contentResolver
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Audio.Media.ARTIST, name)
                resolver.update(uri, contentValues, "${MediaStore.Audio.Media.ARTIST_ID}='$id'", null)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
