// A stand-in for the device's media store (Android's MediaProvider), serving the audio and video files of one folder
// under the "media" authority. Audio tags come from the files (jaudiotagger), else from
// <folder>/<Artist>/<Album>/<NN> <Title>.<ext>. The folder is scanned at the first call; later edits live in this
// instance. Register it (tests, app start) with ContentProviderController.of(MediaProvider(folder)).create("media").
package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File
import java.io.FileNotFoundException
import java.util.logging.Level
import java.util.logging.Logger

class MediaProvider(private val folder: File) : ContentProvider() {

    companion object {
        private const val UNKNOWN = "<unknown>"
        private val AUDIO = setOf("mp3", "m4a", "ogg", "wav", "flac")
        private val VIDEO = setOf("mp4", "mkv", "avi", "3gp", "webm", "mov")
        private val tagLog = Logger.getLogger("org.jaudiotagger").apply { level = Level.OFF }
    }

    private val files by lazy { folder.walk().filter { it.isFile }.sortedBy { it.path }.toList() }
    private val tracks by lazy { files.filter { it.extension.lowercase() in AUDIO }.mapIndexed { i, f -> track(i + 1L, f) }.withIds() }
    private val videos by lazy {
        files.filter { it.extension.lowercase() in VIDEO }.mapIndexed { i, f ->
            mutableMapOf<String, Any?>("_id" to i + 1L, "_data" to f.path, "_display_name" to f.name, "_size" to f.length(), "duration" to 0L)
        }.toMutableList()
    }
    private val art = mutableMapOf<Long, String>()

    override fun onCreate() = true

    /**
     * Gives null for every uri, where Android's media store returns the MIME type of the item or
     * list the uri names.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * Selection, its arguments and the sort order are ignored, and all rows for the path are
     * returned. Android's media store filters and sorts by them, and with a null projection it
     * returns its default columns, where this throws.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(projection!!).apply { rows(uri).forEach { row -> addRow(projection.map { row[it] }) } }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        table(uri).filter(where(selection, args)).onEach { row -> values!!.keySet().forEach { row[it] = values.get(it) } }.size

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        if (uri.pathSegments[2] == "albumart") return if (art.remove(ContentUris.parseId(uri)) != null) 1 else 0
        val match = where(selection, args)
        return table(uri).count(match).also { table(uri).removeAll(match) }
    }

    /** An album's art file, as the media store serves content://media/external/audio/albumart/<album id>. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        art[ContentUris.parseId(uri)]?.let { ParcelFileDescriptor.open(File(it), ParcelFileDescriptor.MODE_READ_ONLY) }
            ?: throw FileNotFoundException(uri.toString())

    /** Only album art is inserted: {album_id, _data}. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Every insert is taken as album art whatever the uri, whereas the media store inserts
        // into the table the uri names.
        val id = values!!.getAsLong("album_id")
        art[id] = values.getAsString("_data")
        return ContentUris.withAppendedId(uri, id)
    }

    private fun rows(uri: Uri): List<Map<String, Any?>> = when (uri.path) {
        "/external/audio/media" -> tracks
        "/external/audio/albums" -> tracks.groupBy { it["album_id"] as Long }.map { (id, t) ->
            mapOf("_id" to id, "album" to t[0]["album"], "artist" to t[0]["artist"], "album_art" to art[id],
                "minyear" to t.minOf { it["year"].toString().toIntOrNull() ?: 0 })
        }
        "/external/audio/artists" -> tracks.groupBy { it["artist_id"] }.map { (id, t) -> mapOf("_id" to id, "artist" to t[0]["artist"]) }
        "/external/audio/genres" -> genres(tracks).distinct()
        "/external/video/media" -> videos
        "/external/audio/media/${uri.pathSegments.getOrNull(3)}/genres" -> genres(tracks.filter { it["_id"].toString() == uri.pathSegments[3] })
        else -> emptyList()
    }

    private fun genres(rows: List<Map<String, Any?>>) =
        rows.filter { it["genre"] != null }.map { mapOf("_id" to it["genre_id"], "name" to it["genre"]) }

    private fun table(uri: Uri) = if (uri.pathSegments[1] == "video") videos else tracks

    /** The selections the app sends: column=? with one argument, or column='value'. */
    private fun where(selection: String?, args: Array<out String>?): (Map<String, Any?>) -> Boolean {
        val match = Regex("""\s*(\w+)\s*=\s*(?:'(.*)'|\?)\s*""").matchEntire(selection!!)!!
        val value = match.groups[2]?.value ?: args!![0]
        return { it[match.groupValues[1]]?.toString() == value }
    }

    private fun track(id: Long, file: File): MutableMap<String, Any?> {
        val dirs = file.parentFile!!.relativeTo(folder).invariantSeparatorsPath.split('/').filter { it.isNotEmpty() }
        val (number, title) = Regex("""(?:(\d+)[\s.\-_]*)?(.*)""").matchEntire(file.nameWithoutExtension)!!.destructured
        val audio = runCatching { AudioFileIO.read(file) }.getOrNull()
        fun tag(key: FieldKey) = runCatching { audio?.tag?.getFirst(key) }.getOrNull()?.takeIf { it.isNotBlank() }
        fun number(text: String?) = text?.let { Regex("""\d+""").find(it)?.value?.toInt() }
        return mutableMapOf(
            "_id" to id, "_data" to file.path, "_display_name" to file.name,
            "title" to (tag(FieldKey.TITLE) ?: title.ifEmpty { file.nameWithoutExtension }),
            "artist" to (tag(FieldKey.ARTIST) ?: dirs.getOrNull(0) ?: UNKNOWN),
            "album" to (tag(FieldKey.ALBUM) ?: dirs.getOrNull(1) ?: UNKNOWN),
            "track" to (number(tag(FieldKey.TRACK)) ?: number.toIntOrNull() ?: 0),
            "year" to (number(tag(FieldKey.YEAR)) ?: 0),
            "duration" to ((audio?.audioHeader?.preciseTrackLength ?: 0.0) * 1000).toLong(),
            "genre" to tag(FieldKey.GENRE)
        )
    }

    /** Album, artist and genre ids: 1, 2, ... by first appearance; they stay when names are edited. */
    private fun List<MutableMap<String, Any?>>.withIds() = toMutableList().apply {
        for (name in listOf("album", "artist", "genre")) {
            val names = mapNotNull { it[name] }.distinct()
            forEach { it["${name}_id"] = names.indexOf(it[name]) + 1L }
        }
    }
}
