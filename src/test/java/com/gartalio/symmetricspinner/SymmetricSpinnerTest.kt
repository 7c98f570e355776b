/*
 * Robolectric tests of the speed spinner, inflated from the player layout into a plain activity.
 * Every speed the listener reports is recorded in order. Each tap then idles the main looper for
 * one second, so work posted within that time has run before the checks. One test calls init with
 * the activity, opens the panel and picks 1.5x. The other test skips init and checks that the
 * panel stays closed.
 */
package com.gartalio.symmetricspinner

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.gartalio.symmetricspinner.common.Speed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SymmetricSpinnerTest {

    /**
     * setup() takes the activity through create, start and resume before it gets a content view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val spinner = FrameLayout(activity).also {
        activity.setContentView(it)
        // Inflating with attachToRoot true places the layout inside the FrameLayout, where the
        // spinner is then found by id.
        LayoutInflater.from(activity).inflate(R.layout.view_player, it, true)
    }.findViewById<SymmetricSpinner>(R.id.speed)
    private val picked = mutableListOf<Speed>()

    init {
        spinner.setOnSpeedChangedListener { picked.add(it) }
    }

    private fun tap(id: Int) {
        spinner.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    private fun panel() = spinner.findViewById<View>(R.id.spinnerBackground)

    @Test
    fun userOpensTheSpinnerAndPicksASpeed() {
        spinner.init(activity)

        tap(R.id.collapsedLabel)
        assertEquals(View.VISIBLE, panel().visibility)

        tap(R.id.s150)
        // The listener fired exactly once, with X150.
        assertEquals(listOf(Speed.X150), picked)
        assertEquals(Speed.X150, spinner.currentSpeed)
        assertEquals("1.5 x", spinner.findViewById<TextView>(R.id.collapsedLabel).text.toString())
        assertEquals(View.GONE, panel().visibility)
        // The label's text parses back to the speed it names, as the player reads it
        assertEquals(Speed.X150, Speed.fromValue(Speed.X150.getName(activity).toFloat()))
    }

    @Test
    fun withoutAnActivityATapLeavesItClosed() {
        tap(R.id.collapsedLabel)
        assertEquals(View.GONE, panel().visibility)

        // While collapsed a speed item only moves the highlight
        tap(R.id.s200)
        // The listener was not called, yet the selection still moved.
        assertTrue(picked.isEmpty())
        assertEquals(Speed.X200, spinner.currentSpeed)
    }
}
