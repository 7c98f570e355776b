// Stand-in for PRDownloader's DownloadRequest (see com/downloader/PRDownloader.kt): one download, run
// on a worker thread with OkHttp; pause stops it, resume continues from the bytes already written.
package com.downloader.request

import android.os.Handler
import android.os.Looper
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Runs each start or resume on a new thread and posts every listener call to the main thread. When
 * resuming, the GET carries a Range header from the file's current length. A 206 answer is
 * appended to the file, and any other success overwrites it. pause cancels the call, so the
 * IOException that follows reports onPause rather than an error.
 */
class DownloadRequest(private val url: String, dirPath: String, fileName: String) {
    private val file = File(dirPath, fileName)
    private val main = Handler(Looper.getMainLooper())
    private var onStartOrResume: OnStartOrResumeListener? = null
    private var onPause: OnPauseListener? = null
    private var onCancel: OnCancelListener? = null
    private var onProgress: OnProgressListener? = null
    private var listener: OnDownloadListener? = null
    private var downloadId = 0
    @Volatile private var paused = false
    @Volatile private var call: Call? = null

    fun setOnStartOrResumeListener(listener: OnStartOrResumeListener) = apply { onStartOrResume = listener }
    fun setOnPauseListener(listener: OnPauseListener) = apply { onPause = listener }
    /**
     * The listener is only stored and this stub never calls it, while PRDownloader calls it when a
     * download is cancelled.
     */
    fun setOnCancelListener(listener: OnCancelListener) = apply { onCancel = listener }
    fun setOnProgressListener(listener: OnProgressListener) = apply { onProgress = listener }

    /** Starts the download and returns its id, for pause and resume. */
    fun start(listener: OnDownloadListener): Int {
        this.listener = listener
        downloadId = PRDownloader.add(this)
        run(resume = false)
        return downloadId
    }

    internal fun pause() {
        paused = true
        call?.cancel()
    }

    internal fun resume() {
        if (!paused) return
        paused = false
        run(resume = true)
    }

    private fun run(resume: Boolean) {
        Thread {
            main.post { onStartOrResume?.onStartOrResume() }
            val from = if (resume && file.exists()) file.length() else 0L
            try {
                val request = Request.Builder().url(url).apply { if (from > 0) header("Range", "bytes=$from-") }.build()
                val call = client.newCall(request).also { call = it }
                if (paused) call.cancel()
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        main.post { finish(); listener?.onError(Error(true, false, response.code())) }
                        return@Thread
                    }
                    val append = response.code() == HttpURLConnection.HTTP_PARTIAL
                    val body = response.body()!!
                    val total = (if (append) from else 0L) + body.contentLength()
                    var current = if (append) from else 0L
                    file.parentFile?.mkdirs()
                    FileOutputStream(file, append).use { out ->
                        val input = body.byteStream()
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            current += read
                            val progress = Progress(current, total)
                            main.post { onProgress?.onProgress(progress) }
                        }
                    }
                }
                main.post { finish(); listener?.onDownloadComplete() }
            } catch (e: IOException) {
                if (paused) {
                    main.post { onPause?.onPause() }
                } else {
                    main.post { finish(); listener?.onError(Error(false, true, 0)) }
                }
            }
        }.start()
    }

    private fun finish() {
        PRDownloader.remove(downloadId)
    }

    private companion object {
        val client = OkHttpClient()
    }
}
