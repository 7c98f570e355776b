/*
 * Builds a media library for Robolectric tests from files written into a temp folder. A
 * MediaProvider is registered over that folder under the "media" authority, and the app's audio,
 * playlist and video repositories are wired over it and over Realm. Files must exist before
 * serve() is called. clipService must store metadataUrl in the preferences before the network
 * module that reads it is built. The await extension lets a test block on LiveData while it drives
 * the main looper.
 */
package com.jalmero.televzr_player

import android.content.Context
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import com.android.providers.media.MediaProvider
import com.jalmero.televzr_player.data.audio.repository.AudioRepositoryImpl
import com.jalmero.televzr_player.data.playList.repository.PlayListRepositoryImpl
import com.jalmero.televzr_player.data.playList.storage.local.PlayListStorage
import com.jalmero.televzr_player.data.video.repository.VideoRepositoryImpl
import com.jalmero.televzr_player.data.video.storage.local.MovieStorage
import com.jalmero.televzr_player.data.video.storage.local.ShowStorage
import com.jalmero.televzr_player.data.video.storage.remote.ClipService
import com.jalmero.televzr_player.data.video.storage.remote.di.ClipModule
import com.jalmero.televzr_player.retrofit.NetworkModule
import com.jalmero.metadata.MetadataServer
import android.preference.PreferenceManager
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import io.realm.Realm
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ContentProviderController
import java.io.File
import java.nio.file.Files
import com.jalmero.televzr_player.data.audio.storage.local.AlbumStorage as AlbumLocal
import com.jalmero.televzr_player.data.audio.storage.local.ArtistStorage as ArtistLocal
import com.jalmero.televzr_player.data.audio.storage.local.AudioStorage as AudioLocal
import com.jalmero.televzr_player.data.audio.storage.local.GenreStorage as GenreLocal
import com.jalmero.televzr_player.data.audio.storage.provided.AlbumStorage as AlbumProvided
import com.jalmero.televzr_player.data.audio.storage.provided.ArtistStorage as ArtistProvided
import com.jalmero.televzr_player.data.audio.storage.provided.AudioStorage as AudioProvided
import com.jalmero.televzr_player.data.audio.storage.provided.GenreStorage as GenreProvided
import com.jalmero.televzr_player.data.video.storage.local.ClipStorage as ClipLocal
import com.jalmero.televzr_player.data.video.storage.provided.ClipStorage as ClipProvided
import com.jalmero.televzr_player.data.video.storage.remote.ClipStorage as ClipRemote

/**
 * A media folder served by the media-store stand-in, an empty library, and the app's storages and
 * repositories joined over them as the app's container joins them.
 */
class TestLibrary {
    /**
     * Robolectric's application; every storage and the content resolver used by mediaStore go
     * through it.
     */
    val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A new temp directory per instance, so libraries built in different tests share no files.
     */
    val folder: File = Files.createTempDirectory("media").toFile()

    init {
        // Realm has to be initialised before any local storage opens it, so this runs at
        // construction, ahead of every lazy property.
        Realm.init(context)
    }

    /** Registers the media store over the folder; call after the files are written. */
    fun serve() = apply { ContentProviderController.of(MediaProvider(folder)).create("media") }

    /**
     * Lazy, so the repository is built only on first use, after the test has written its files.
     * Each local storage is paired with a provided one that reads through the context.
     */
    val audioRepository by lazy {
        AudioRepositoryImpl(
            AudioLocal(), AudioProvided(context), AlbumLocal(), AlbumProvided(context),
            ArtistLocal(), ArtistProvided(context), GenreLocal(), GenreProvided(context)
        )
    }
    val playListRepository by lazy { PlayListRepositoryImpl(PlayListStorage()) }

    /** The metadata service as the app's network module makes it, pointed at [metadataUrl]. */
    var metadataUrl = server.baseUrl
    /**
     * The preference write sits inside the lazy block, so it happens once, on first access, before
     * NetworkModule is built. Changing metadataUrl after that has no effect.
     */
    val clipService by lazy {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(NetworkModule.BASE_URL_SETTING, metadataUrl).commit()
        // A small container holding only the network and clip modules, so the service is built
        // without the app's full container.
        Kodein {
            import(NetworkModule.getModule(context))
            import(ClipModule.getModule())
        }.direct.instance<ClipService>()
    }
    /**
     * ClipRemote needs clipService, so the first access here also performs the preference write
     * above.
     */
    val videoRepository by lazy {
        VideoRepositoryImpl(ClipLocal(), ClipProvided(context), ClipRemote(clipService), MovieStorage(), ShowStorage())
    }

    companion object {
        /** The metadata recognition server's stand-in, one for the whole run. */
        val server by lazy { MetadataServer.start() }
    }

    /** An untagged file: artist, album, number and title come from the path. */
    fun track(artist: String, album: String, number: Int, title: String) =
        File(folder, "$artist/$album/%02d $title.mp3".format(number)).apply {
            // Creates the artist and album folders. For example, track("Abba", "Arrival", 3, "Song
            // 3") writes Abba/Arrival/03 Song 3.mp3, with %02d padding the number to two digits.
            parentFile!!.mkdirs()
            // Zero bytes with no tags, so any metadata has to come from the path.
            writeBytes(ByteArray(64))
        }

    /** A WAV file of [seconds] seconds with tags. */
    fun taggedTrack(name: String, artist: String, album: String, title: String, genre: String, year: Int, seconds: Int = 1) =
        File(folder, "$name.wav").apply {
            // jaudiotagger can read and tag the file only if it already holds a valid WAV.
            writeBytes(wav(seconds))
            AudioFileIO.read(this).apply {
                // Takes the existing tag or creates a default one, so a bare WAV can still take
                // fields.
                tagOrCreateAndSetDefault.apply {
                    setField(FieldKey.ARTIST, artist)
                    setField(FieldKey.ALBUM, album)
                    setField(FieldKey.TITLE, title)
                    setField(FieldKey.GENRE, genre)
                    setField(FieldKey.YEAR, year.toString())
                }
                // Writes the tags back into the file on disk.
                commit()
            }
        }

    fun video(name: String) = File(folder, name).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(128))
    }

    /** The media store's rows for a uri, as column maps. */
    fun mediaStore(uri: android.net.Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, vararg columns: String) =
        context.contentResolver.query(uri, columns, null, null, null)!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) columns.associateWith { cursor.getString(cursor.getColumnIndex(it)) } else null }.toList()
        }

    /**
     * A minimal PCM WAV: 8000 Hz, mono, 8-bit, one byte per sample. One second gives 8000 data
     * bytes after the 44-byte header, 8044 bytes in all.
     */
    private fun wav(seconds: Int): ByteArray {
        val samples = 8000 * seconds
        return java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after this field: 36 header bytes plus the samples,
            // so 8036 for one second.
            put("RIFF".toByteArray()); putInt(36 + samples); put("WAVEfmt ".toByteArray())
            // fmt chunk: length 16, PCM format 1, one channel, 8000 Hz, byte rate 8000 (8000 × 1
            // channel × 1 byte), block align 1, 8 bits per sample.
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(samples)
            // 128 is silence in unsigned 8-bit PCM.
            repeat(samples) { put(128.toByte()) }
        }.array()
    }
}

/** Observes the LiveData and runs the main looper until a value that passes [until] arrives. */
fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
    // Holds the latest value; seen tells a value that is still missing apart from an emitted null.
    var last: T? = null
    var seen = false
    val observer = androidx.lifecycle.Observer<T> { last = it; seen = true }
    // observeForever needs no lifecycle owner, so finally must remove the observer or it stays
    // attached after the call.
    observeForever(observer)
    try {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Runs the posted main-looper tasks so that LiveData updates reach the observer.
            shadowOf(Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            if (seen && until(last as T)) return last as T
            Thread.sleep(5)
        }
        throw AssertionError("No value passed the check; last value: $last")
    } finally {
        removeObserver(observer)
    }
}
