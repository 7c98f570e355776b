// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): the members DownloadService
// calls. Each request downloads over HTTP with OkHttp on a worker thread into dirPath/fileName, reports
// its progress, and a paused request resumes where the file stopped (an HTTP Range request). The
// listeners are called on the main thread, as the library calls them.
package com.downloader

import android.content.Context
import com.downloader.request.DownloadRequest

object PRDownloader {
    private val requests = HashMap<Int, DownloadRequest>()
    private var lastId = 0

    @JvmStatic
    fun initialize(context: Context, config: PRDownloaderConfig) {
    }

    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String) = DownloadRequestBuilder(url, dirPath, fileName)

    @JvmStatic
    fun pause(downloadId: Int) {
        synchronized(requests) { requests[downloadId] }?.pause()
    }

    @JvmStatic
    fun resume(downloadId: Int) {
        synchronized(requests) { requests[downloadId] }?.resume()
    }

    internal fun add(request: DownloadRequest) = synchronized(requests) {
        (++lastId).also { requests[it] = request }
    }

    internal fun remove(downloadId: Int) = synchronized(requests) { requests.remove(downloadId) }
}

class PRDownloaderConfig private constructor() {
    class Builder {
        fun setDatabaseEnabled(enabled: Boolean) = this
        fun build() = PRDownloaderConfig()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class DownloadRequestBuilder(private val url: String, private val dirPath: String, private val fileName: String) {
    fun build() = DownloadRequest(url, dirPath, fileName)
}

class Progress(@JvmField val currentBytes: Long, @JvmField val totalBytes: Long)

/** Why a download failed: the server's answer, or a broken connection. */
class Error(val isServerError: Boolean, val isConnectionError: Boolean, val responseCode: Int)

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}

fun interface OnStartOrResumeListener { fun onStartOrResume() }
fun interface OnPauseListener { fun onPause() }
fun interface OnCancelListener { fun onCancel() }
fun interface OnProgressListener { fun onProgress(progress: Progress) }
