/*
 * Reads video rows from the device media index and edits that index by file path, as the local
 * half of the clip storage. Queries run through the inherited getData, which builds one VideoItem
 * per cursor row and can split the rows into batches. getVideos joins the external and internal
 * stores into one Observable. Writes go to the external store only, matching rows by their data
 * path. A new file must be scanned by the system before later queries return it.
 */
package com.jalmero.televzr_player.data.video.storage.provided

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import com.jalmero.televzr_player.data.video.models.provided.VideoItem
import com.jalmero.televzr_player.domain.entity.video.Clip

import io.reactivex.Completable
import io.reactivex.Observable

class ClipStorage(context: Context) : BaseStorage(context),
    com.jalmero.televzr_player.data.video.repository.storage.ClipStorage.Provided {

    /**
     * This only asks the system media scanner to index the file at clip.path. Nothing here waits
     * for the scan, so a getVideos call made right after may not include the new clip yet.
     */
    override fun createNewClip(clip: Clip) {
        val videoFile = java.io.File(clip.path)
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(videoFile)
            )
        )
    }

    /**
     * The merged stream emits separate lists rather than one combined list: up to two from each
     * store, because getData sends the first 11 rows early. Subscribers must add up every emission
     * until completion to get all videos.
     */
    override fun getVideos(): Observable<List<VideoItem>> {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
        )
        return getData(uri, projection) { cursor ->
            val data =
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
            // A missing display name becomes an empty string rather than null.
            val name =
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                    ?: ""
            // Size, duration and id are read as strings and then parsed. A null or non-numeric
            // value throws inside getData's try block, which sends onError and ends this store's
            // stream.
            val size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)).toLong()
            val duration = cursor.getString(
                cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
            ).toLong()
            val id =
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                    .toLong()
            Log.d("myLog", "external: $name")
            VideoItem(id, data, name, size, duration)
        }.mergeWith(
            getInteralVideos()
        )
    }

    /**
     * Uses the same projection and row mapping as the external query, but reads from the internal
     * media store.
     */
    private fun getInteralVideos(): Observable<List<VideoItem>> {
        val uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
        )
        Log.d("myLog", "internal get")
        return getData(uri, projection) { cursor ->
            val data =
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
            val name =
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                    ?: ""
            val size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)).toLong()
            val duration = cursor.getString(
                cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
            ).toLong()
            val id =
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)).toLong()
            Log.d("myLog", "internal: $name")
            VideoItem(id, data, name, size, duration)
        }
    }

    /**
     * The selection binds path as an argument, so only external rows whose data column equals it
     * exactly are removed. Any exception is printed and swallowed, so the caller cannot tell
     * whether anything was deleted.
     */
    override fun removeVideoByPath(path: String) {
        try {
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            context.contentResolver.delete(uri, "_data=?", arrayOf(path))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The update runs only when the Completable is subscribed. Because updateVideoData swallows
     * exceptions, it completes even when no row changes.
     */
    override fun updateVideoNameByPath(path: String, name: String): Completable {
        return Completable.fromAction {
            val values = ContentValues()
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name)
            updateVideoData(values, path)
        }
    }

    private fun updateVideoData(values: ContentValues, path: String) {
        try {
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            context.contentResolver.update(uri, values, "_data=?", arrayOf(path))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
