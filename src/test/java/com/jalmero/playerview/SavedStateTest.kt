/*
 * Writes a player view's SavedState into a Parcel and reads it back, checking that the pause flag,
 * position and repeat count survive.
 */
package com.jalmero.playerview

import android.os.Parcel
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedStateTest {

    @Test
    fun thePlayerViewsSavedStateKeepsPlayingOrPaused() {
        val parcel = Parcel.obtain()
        SavedState(View.BaseSavedState.EMPTY_STATE).apply { pause = false; position = 500; repeat = 2 }.writeToParcel(parcel, 0)
        // Rewinds the parcel; reading from where writing stopped would find no data.
        parcel.setDataPosition(0)
        val restored = SavedState.createFromParcel(parcel)
        assertFalse(restored.pause)
        assertEquals(500L to 2, restored.position to restored.repeat)
    }
}
