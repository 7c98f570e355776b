/*
 * Runs ContentService over a library of twelve untagged tracks and three videos. Through the app's
 * container it checks that the audio, movie, show and clip lists fill in. The second test runs the
 * service's work on a background thread and destroys the service right after. It checks that all
 * twelve tracks still land.
 */
package com.jalmero.televzr_player.common

import com.jalmero.televzr_player.App
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.common.service.content.ContentService
import com.jalmero.televzr_player.domain.usecases.usecase.audio.AudioUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ClipUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.MovieUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.video.ShowUseCase
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sm.euzee.github.com.servicemanager.ServiceManager

@RunWith(RobolectricTestRunner::class)
class ContentServiceTest {

    @Test
    fun contentRefreshFillsTheLibrary() {
        val library = TestLibrary().apply {
            (1..12).forEach { track("Abba", "Arrival", it, "Song $it") }
            video("Movies/Heat (1995).mp4")
            video("Shows/Show.Name.S01E02.mp4")
            video("Camera/VID_0001.mp4")
        }.serve().apply { clipService }
        val app = library.context as App
        val container = app.kodein.direct

        // runService only asks for a start, and Robolectric just records the intent. The next line
        // builds the service from that recorded intent and runs onStartCommand itself.
        ServiceManager.runService(app, ContentService::class.java)
        Robolectric.buildService(ContentService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        assertEquals(12, container.instance<AudioUseCase>().getAudioList().await { it.size == 12 }.size)
        // "Heat (1995).mp4" is expected to yield the title without the year, and
        // "Show.Name.S01E02" the show "Show Name".
        assertEquals(listOf("Heat"), container.instance<MovieUseCase>().getMovies().await { it.isNotEmpty() }.map { it.title })
        assertEquals(listOf("Show Name"), container.instance<ShowUseCase>().getShows().await { it.isNotEmpty() }.map { it.title })
        // Only Camera/VID_0001.mp4 should end up a clip, since the other two videos are expected
        // as a movie and a show.
        assertEquals(1, container.instance<ClipUseCase>().getClips().await { it.isNotEmpty() }.size)
    }

    @Test
    fun theRefreshEndsBeforeTheServiceStops() {
        val library = TestLibrary().apply { (1..12).forEach { track("Abba", "Arrival", it, "Song $it") } }.serve().apply { clipService }
        val service = Robolectric.buildService(ContentService::class.java).create()

        // As the service library does, the service stops once its work returns
        Thread { service.get().onHandleWork(Intent()); Handler(Looper.getMainLooper()).post { service.destroy() } }.start()

        val app = library.context as App
        assertEquals(12, app.kodein.direct.instance<AudioUseCase>().getAudioList().await { it.size == 12 }.size)
    }
}
