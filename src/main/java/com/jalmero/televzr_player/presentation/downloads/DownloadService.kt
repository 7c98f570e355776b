/*
 * Runs media downloads inside a bound Android service that is driven by broadcasts. DOWNLOAD and
 * PAUSE intents reach a permission-guarded receiver, which calls download. That method either
 * builds a PRDownloader request or hands the file to the system DownloadManager. A new
 * PRDownloader request waits in queue while currentDownloads is not empty, and the completion or
 * error listener then starts the next queued one. downloadList holds the records of unfinished
 * downloads and is shared by all receivers and listeners. onCreate must register the three
 * receivers and initialize PRDownloader before any request arrives, and onDestroy pauses what is
 * running and unregisters them.
 */
package com.jalmero.televzr_player.presentation.downloads

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import android.util.Log

import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.downloader.request.DownloadRequest
import com.jalmero.televzr_player.domain.entity.dto.DownloadCompleteDTO
import com.jalmero.televzr_player.domain.entity.dto.DownloadDTO
import com.jalmero.televzr_player.domain.usecases.usecase.download.DownloadUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.AnalitycsUseCase

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import kotlin.random.Random

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Bound clients get the instance through LocalBinder, while download work is requested by
 * broadcast through the companion helpers.
 */
class DownloadService : Service(), KodeinAware {
    private val _parentKodein by closestKodein()
    override val kodeinTrigger = KodeinTrigger()
    /**
     * The child container is built lazily from the nearest parent, so the two use cases are
     * resolved only on first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(_parentKodein)
    }
    private val downloadUseCase: DownloadUseCase by instance()
    private val analitycsUseCase: AnalitycsUseCase by instance()

    /**
     * Track a single DownloadManager job at a time: a later job replaces both values, so only the
     * latest enqueued id is matched on completion.
     */
    private var downloadId = -1L
    private var downloadItemId = -1L
    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast arrives for every DownloadManager job, so a missing extra becomes -1
            // and anything but the stored id is ignored.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) ?: -1
            if (id == downloadId) {
                val download = downloadList.firstOrNull { it.id == downloadItemId }
                download?.let {
                    // No metadata is read on this path, so the completion always reports a
                    // duration of 0.
                    val completeModel =
                        DownloadCompleteDTO(download.id, download.name, download.fullPath, 0L)
                    downloadUseCase.complete(completeModel)
                    downloadList.remove(download)
                }
                downloadId = -1
            }
        }
    }

    private val binder = LocalBinder()
    /**
     * Hands bound clients the service object itself, so they call its internal methods directly.
     */
    inner class LocalBinder : Binder() {
        val service = this@DownloadService
    }

    /**
     * Travels with a request in queue and in the listeners; created turns true on the first
     * progress callback, and to is the target folder.
     */
    inner class Data(
        val id: Long,
        val link: String,
        val name: String,
        val fullPath: String,
        var created: Boolean,
        val to: String
    )

    /**
     * Entry in downloadList; downloadId is the PRDownloader id, -1 until startDownload or a PAUSE
     * broadcast stores it.
     */
    inner class DownloadData(
        val id: Long,
        val link: String,
        val name: String,
        val fullPath: String,
        var paused: Boolean = false,
        var downloadId: Int = -1
    )

    /**
     * An intent without an action is dropped, but an unknown action makes fromAction throw
     * IllegalArgumentException.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (Actions.fromAction(intent.action ?: return)) {
                Actions.DOWNLOAD -> {
                    // Every DOWNLOAD request is saved under the public Downloads directory.
                    val link = intent.getStringExtra("url")
                    val name = intent.getStringExtra("name")
                    download(
                        link,
                        name,
                        (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).toString()
                    )
                }
                Actions.PAUSE -> {
                    // The stored PRDownloader id is needed later when download resumes the same
                    // link, so it is written onto the matching entry before pausing.
                    val id = intent.getLongExtra("id", -1L)
                    val downloadId = intent.getIntExtra("downloadId", -1)
                    // Without a PRDownloader id there is nothing to pause, so neither the use case
                    // nor PRDownloader is called.
                    if (downloadId == -1) {
                        return
                    }
                    downloadList.firstOrNull { it.id == id }?.let {
                        it.downloadId = downloadId
                    }
                    downloadUseCase.pause(id)
                    PRDownloader.pause(downloadId)
                }
            }
        }
    }

    /**
     * Unfinished downloads by record id; they are removed on completion, cancel or DownloadManager
     * completion, and reused by the connectivity retry.
     */
    private val downloadList = ArrayList<DownloadData>()
    private val pausedList = ArrayList<PausedData>()
    /**
     * PRDownloader ids that were started; any entry here makes new requests wait in queue.
     */
    private val currentDownloads = ArrayList<Int>()
    /**
     * FIFO of requests waiting for the running download to finish or fail.
     */
    private val queue = ArrayList<Pair<DownloadRequest, Data>>()

    /**
     * The strings double as broadcast action names, so both the IntentFilter in onCreate and the
     * companion helpers use them.
     */
    enum class Actions(val action: String) {
        DOWNLOAD("DownloadService.Download"),
        PAUSE("DownloadService.Pause");

        companion object {
            fun fromAction(action: String) = when (action) {
                DOWNLOAD.action -> Actions.DOWNLOAD
                PAUSE.action -> Actions.PAUSE
                else -> throw IllegalArgumentException()
            }
        }
    }

    inner class PausedData(val id: Long, val downloadId: Int)

    private fun downloadNedia(url: String, path: String, webName: String) {
        try {
            val urlObj = URL(url)
            urlObj.openConnection()
            val dataInputStream = DataInputStream(urlObj.openStream())
            val bytes = 60 * 1024 * 1024
            val fileData = ByteArray(bytes)
            dataInputStream.readFully(fileData)
            dataInputStream.close()
            val dataOutputStream = DataOutputStream(
                FileOutputStream(
                    openFile(
                        path,
                        webName
                    )
                )
            )
            dataOutputStream.write(fileData)
            dataOutputStream.flush()
            dataOutputStream.close()
        } catch (e: FileNotFoundException) {
            return
        } catch (e: IOException) {
            return
        }
        sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(openFile(path, webName))
            )
        )
    }

    /**
     * Returns a File for webName inside path; nothing is created on disk here.
     */
    private fun openFile(path: String, webName: String): File {
        val file = File(path, webName)
        file.exists()
        return file
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a name like "../a.mp4" under /x/Download
     * becomes /x/a.mp4 and fails the prefix test. Requiring the separator also rejects a target
     * equal to base itself, and an IOException counts as outside.
     */
    private fun isInsideFolder(base: String, fileName: String): Boolean {
        return try {
            val baseDir = File(base).canonicalFile
            val target = File(baseDir, fileName).canonicalFile
            target.path.startsWith(baseDir.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun download(
        link: String,
        name: String,
        to: String,
        oldId: Long? = null
    ) {
        // A repeated request for a known link resumes its PRDownloader id and returns; a retry
        // passes oldId and falls through to rebuild the request.
        val downloadData = downloadList.firstOrNull() { it.link == link }
        downloadData?.let {
            if (oldId != null) {
            } else {
                PRDownloader.resume(downloadData.downloadId)
                return
            }
        }
        // For to "/x/Download" and name "clip", fullPath is "/x/Download/clip.mp4".
        val path = "$to/"
        val fileName = "$name.mp4"
        val fullPath = "$path$fileName"
        // A retry keeps its record id; otherwise a random id in 0 until 1,000,000,000 is drawn.
        val id = oldId ?: (Math.random() * 1000000000).toLong()
        val data = Data(id, link, name, fullPath, false, to)
        // One fixed name value selects the DownloadManager branch; every other name goes through
        // PRDownloader.
        if (name != "https://converter.savefrom.net/joiner") {
            // The folder check runs before anything is recorded, so a name that escapes the folder
            // leaves no trace.
            if (!isInsideFolder(to, fileName)) {
                return
            }
            downloadUseCase.createOrResume(
                DownloadDTO(
                    id = id,
                    path = "$path$fileName",
                    name = name,
                    url = link
                )
            )
            // The entry is added only when the id is absent, so a retry reuses its existing
            // record.
            downloadList.firstOrNull() { it.id == id }
                ?: downloadList.add(DownloadData(id, link, name, fullPath))
            // Progress starts at 0, and the -1 passed as downloadId is only used in the progress
            // log.
            val request = buildDownloadRequest(link, path, fileName, id, name, data, 0, -1)
            // One PRDownloader download runs at a time: while any id is tracked, the request is
            // queued and marked queued through the use case.
            if (currentDownloads.isNotEmpty()) {
                val newData = Data(id, link, name, fullPath, false, to)
                queue.add(Pair(request, newData))
                downloadUseCase.createOrResume(
                    DownloadDTO(
                        id = id,
                        path = "$path$fileName",
                        name = name,
                        url = link
                    )
                )
                downloadUseCase.queue(id)
            } else {
                startDownload(request, data)
            }
        } else {
            // Joined media is fetched through the system DownloadManager
            GlobalScope.launch {
                // The file name here is random, not derived from name, so the record stores this
                // generated name.
                val webName = "webFile_${Random.nextLong()}.webm"
                val webFullPath = "$path$webName"
                downloadList.firstOrNull() { it.id == id }
                    ?: downloadList.add(DownloadData(id, link, webName, webFullPath))
                downloadUseCase.createOrResume(
                    DownloadDTO(
                        id = id, path = webFullPath,
                        name = webName, url = link
                    )
                )
                // The file goes straight to path/webName with a visible notification, over metered
                // and roaming networks.
                val request = DownloadManager.Request(Uri.parse(link))
                    .setTitle(webName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(openFile(path, webName)))
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                val downloadManager =
                    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // The record id must be set before enqueue so the completion receiver can find the
                // entry in downloadList.
                downloadItemId = id
                downloadId = downloadManager.enqueue(request)
            }
        }
    }

    /**
     * The listeners capture id, data and the local progress, so each request reports under its own
     * record id.
     */
    private fun buildDownloadRequest(
        link: String,
        path: String,
        fileName: String,
        id: Long,
        name: String,
        data: Data,
        initialProgress: Int,
        downloadId: Int
    ): DownloadRequest {
        // Only changes of the whole percent are reported: 1,500,000 of 10,000,000 bytes gives 15,
        // and later callbacks up to 15.99 send nothing.
        var progress = initialProgress
        return PRDownloader.download(link, path, fileName).build()
            .setOnStartOrResumeListener {
                Log.d("myClipBoard", "start or resume")
                downloadUseCase.createOrResume(
                    DownloadDTO(
                        id = id, path = path + fileName,
                        name = name, url = link
                    )
                )
                GlobalScope.launch {
                    analitycsUseCase.processDownloadStart(link)
                }
            }
            .setOnPauseListener {
                Log.d("myClipBoard", "pause")
                downloadUseCase.pause(id)
            }
            .setOnCancelListener {
                Log.d("myClipBoard", "cancel")
                downloadUseCase.cancel(id)
                // A cancelled download loses its entry, so the connectivity retry will not restart
                // it.
                val index = downloadList.indexOfFirst { it.id == id }
                if (index != -1) {
                    downloadList.removeAt(index)
                }
            }
            .setOnProgressListener { progressValue ->
                data.created = true
                // When totalBytes is 0 the division gives NaN or Infinity, and toInt then yields 0
                // or Int.MAX_VALUE.
                val percent =
                    progressValue.currentBytes.toDouble() * 100 / progressValue.totalBytes.toDouble()
                val newProgress = percent.toInt()
                if (progress != newProgress) {
                    progress = newProgress
                    GlobalScope.launch {
                        analitycsUseCase.checkLowSpace()
                    }
                    Log.d("myClipBoard", "$id ::::  progressView: $percent  :::  $downloadId")
                    downloadUseCase.updateDownloadPercent(id, percent)
                }
            }
    }

    /**
     * Starts the request, records its PRDownloader id in currentDownloads, the entry and the use
     * case, and chains queued requests from the listener.
     */
    internal fun startDownload(request: DownloadRequest, data: Data) {
        var downloadId = -1
        // The listener reads downloadId only in later callbacks, after start has returned and the
        // variable holds the real id.
        downloadId = request.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                // Running state is cleared at once, before the coroutine, so a retry or new
                // request sees the download as finished.
                currentDownloads.remove(downloadId)
                val index = downloadList.indexOfFirst { it.id == data.id }
                if (index != -1) {
                    downloadList.removeAt(index)
                }
                GlobalScope.launch {
                    Log.d("myClipBoard", "download complete!")
                    analitycsUseCase.processDownloadComplete(data.link)
                    val mmr = MediaMetadataRetriever()
                    // Duration comes from the saved file as a millisecond string; a missing key or
                    // an unreadable file gives 0.
                    val duration: Long = try {
                        mmr.setDataSource(data.fullPath)
                        mmr.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION
                        )?.toLong() ?: 0L
                    } catch (e: RuntimeException) {
                        0L
                    } finally {
                        mmr.release()
                    }
                    val completeModel =
                        DownloadCompleteDTO(data.id, data.name, data.fullPath, duration)
                    downloadUseCase.complete(completeModel)
                    // The oldest waiting request starts next, from inside the coroutine after
                    // completion is reported.
                    if (queue.isNotEmpty()) {
                        val next = queue[0]
                        queue.remove(next)
                        startDownload(next.first, next.second)
                    }
                }
            }

            override fun onError(error: com.downloader.Error?) {
                Log.d("myClipBoard", "download error!")
                val filesDir = filesDir.toString()
                // On error the id leaves currentDownloads but the entry stays in downloadList, so
                // regained connectivity will retry it.
                currentDownloads.remove(downloadId)
                if (data.to == filesDir || data.created) {
                    downloadUseCase.error(data.id)
                } else {
                    downloadUseCase.error(data.id)
                }
                // The queue moves on after a failure too, so one bad link does not block the
                // others.
                if (queue.isNotEmpty()) {
                    val next = queue[0]
                    queue.remove(next)
                    startDownload(next.first, next.second)
                }
            }
        })
        if (!currentDownloads.contains(downloadId)) {
            currentDownloads.add(downloadId)
        }
        downloadList.firstOrNull { it.id == data.id }?.downloadId = downloadId
        downloadUseCase.updateDownloadId(data.id, downloadId)
    }

    override fun onCreate() {
        super.onCreate()
        // Nothing runs when the service starts, so every stored download is marked paused first.
        downloadUseCase.pausedAll()
        // With the database enabled, PRDownloader can resume partial files by id; it must be
        // initialized before any request is built.
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build()
        PRDownloader.initialize(this, config)
        val filter = IntentFilter()
        filter.addAction(Actions.DOWNLOAD.action)
        filter.addAction(Actions.PAUSE.action)
        // Only senders holding this package's CONTROL permission have their DOWNLOAD or PAUSE
        // broadcasts delivered.
        registerReceiver(receiver, filter, "$packageName.permission.CONTROL", null)
        val connectivityFilter = IntentFilter()
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(callback, connectivityFilter)
        registerReceiver(onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // The activity's clipboard check at a cold start runs before this receiver exists
        Downloads.startFromClipBoard(this)
    }

    override fun onDestroy() {
        Log.d("myLog", "onDestroy")
        unregisterReceiver(receiver)
        // Running downloads are paused rather than cancelled, so their partial files can resume by
        // id later.
        for (i in currentDownloads) {
            PRDownloader.pause(i)
        }
        Log.d("myLog", "onDestroy")
        downloadUseCase.pausedAll()
        unregisterReceiver(callback)
        unregisterReceiver(onDownloadComplete)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    companion object {
        /**
         * Sends an implicit broadcast that reaches the receiver registered in onCreate, so it
         * works only while the service runs.
         */
        fun startDownloading(context: Context, link: String, name: String) {
            val intent = Intent(Actions.DOWNLOAD.action)
            intent.putExtra("url", link)
            intent.putExtra("name", name)
            context.sendBroadcast(intent)
        }

        fun pauseDownloading(context: Context, id: Long, downloadId: Int) {
            val intent = Intent(Actions.PAUSE.action)
            intent.putExtra("id", id)
            intent.putExtra("downloadId", downloadId)
            context.sendBroadcast(intent)
        }
    }

    /**
     * When connectivity returns, every unfinished entry not running or queued is restarted with
     * its old id. The folder is rebuilt from fullPath, so "/x/Download/clip.mp4" gives
     * "/x/Download".
     */
    val callback: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val noConnectivity = intent.getBooleanExtra(
                ConnectivityManager
                    .EXTRA_NO_CONNECTIVITY, false
            )
            if (!noConnectivity) {
                for (data in downloadList) {
                    // Running, paused and queued downloads go on as they are
                    if (currentDownloads.contains(data.downloadId) || queue.any { it.second.id == data.id }) continue
                    val fullPath = data.fullPath
                    // The id is already in downloadList, so download adds no entry while this loop
                    // iterates over the list.
                    download(
                        data.link,
                        data.name,
                        fullPath.substring(0, fullPath.lastIndexOf("/")),
                        data.id
                    )
                }
            }
        }
    }
}
