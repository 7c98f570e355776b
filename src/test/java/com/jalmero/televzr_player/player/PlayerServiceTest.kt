/*
 * Checks that the player service reacts to the app's PlayerHelper broadcasts: play and pause,
 * seeking to an item and to a position, and pausing on unbind only while background mode is off.
 * The service is created but not started, and its player is driven on a three-item silent source.
 */
package com.jalmero.televzr_player.player

import android.os.Looper
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.SilenceMediaSource
import com.jalmero.televzr_player.presentation.player.common.PlayerDiffListener
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.PlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(PlayerService::class.java).create().get()
    private val player = service.player

    /**
     * Runs the broadcast and then the main looper's pending work, so the service has handled it
     * before the assertions.
     */
    private fun send(broadcast: () -> Unit) {
        broadcast()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun serviceObeysTheAppsBroadcasts() {
        val reported = ArrayList<Int>()
        service.setListener(object : PlayerDiffListener {
            override fun onCurrentIndexChanged(index: Int) { reported.add(index) }
        })
        // Three seconds of silence, in three items
        player.prepare(ConcatenatingMediaSource(*Array(3) { SilenceMediaSource(1_000_000) }))

        send { PlayerHelper.play(app) }
        assertTrue(player.playWhenReady)
        send { PlayerHelper.pause(app) }
        assertFalse(player.playWhenReady)

        send { PlayerHelper.seekToItem(app, 2) }
        assertEquals(2, player.currentWindowIndex)
        // The listener has heard exactly one index change, to 2; play, pause and the seek each
        // left the list otherwise unchanged.
        assertEquals(listOf(2), reported)
        send { PlayerHelper.seekToPosition(app, 400) }
        // 400 is a position in milliseconds within item 2.
        assertEquals(2 to 400L, player.currentWindowIndex to player.currentPosition)

        // An unbind pauses only while background mode is off
        send { PlayerHelper.play(app); PlayerHelper.turnOnBackground(app); PlayerHelper.triggerUnbind(app) }
        assertTrue(player.playWhenReady)
        send { PlayerHelper.turnOffBackground(app); PlayerHelper.triggerUnbind(app) }
        assertFalse(player.playWhenReady)
    }
}
