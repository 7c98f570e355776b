/*
 * Drives AnalitycsInteractor backed by real shared preferences and Analytics. It then reads two
 * results: the events and user properties recorded on the Amplitude instance, and the LogEven rows
 * in Realm's default instance. The two plays of one path check that the played-videos property
 * counts the path only once.
 */
package com.jalmero.televzr_player.data

import android.preference.PreferenceManager
import com.amplitude.api.Amplitude
import com.jalmero.televzr_player.TestLibrary
import com.jalmero.televzr_player.analitycs.Analytics
import com.jalmero.televzr_player.analitycs.local.LogEven
import com.jalmero.televzr_player.data.preferences.repository.PreferencesRepositoryImpl
import com.jalmero.televzr_player.data.preferences.storage.SharedPreferencesStorage
import com.jalmero.televzr_player.domain.usecases.interactor.preferences.AnalitycsInteractor
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val library = TestLibrary()
    private val analytics = AnalitycsInteractor(
        PreferencesRepositoryImpl(SharedPreferencesStorage(PreferenceManager.getDefaultSharedPreferences(library.context))),
        Analytics()
    )
    /**
     * getInstance returns one shared object, so it is cleared for each test instance. Leftover
     * events would break the ordered event list asserted below.
     */
    private val amplitude = Amplitude.getInstance().apply { events.clear(); userProperties.clear() }

    /**
     * The data string of every stored LogEven row, in no particular order.
     */
    private fun log() = Realm.getDefaultInstance().where(LogEven::class.java).findAll().map { it.data }

    @Test
    fun eventsReachAmplitudeAndTheLocalLog() {
        analytics.play("/movies/a.mp4", audio = false, local = true, type = "mp4", backgroundMode = false)
        analytics.play("/movies/a.mp4", audio = false, local = true, type = "mp4", backgroundMode = true)
        analytics.backgroundModeChanged(true)

        // The first play's properties must turn local = true into "local" and audio = false into
        // "video".
        val play = amplitude.events.first { it.first == "Player - Play" }.second!!
        assertEquals("local", play.getString("file_type"))
        assertEquals("video", play.getString("file_format"))
        assertEquals(listOf("Player - Play", "Player - Play", "Player - Background Mode Switched"), amplitude.events.map { it.first })
        // A video counts once however often it is played
        assertEquals(1L, amplitude.userProperties["num_local_videos_played"])
        assertEquals("yes", amplitude.userProperties["player_background_enabled"])
        // Entries are keyed by the millisecond, so the last one written always stands
        assertTrue(log().any { "Player - Background Mode Switched" in it && "background_mode: enabled;" in it })
    }
}
