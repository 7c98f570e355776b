/*
 * Lists the eight playback speed multipliers with their label strings; their declaration order is
 * what the spinner's item indices rely on.
 */
package com.gartalio.symmetricspinner.common

import android.content.Context
import androidx.annotation.StringRes
import com.gartalio.symmetricspinner.R

enum class Speed(@StringRes private val title: Int) {
    X25(R.string.x25),
    X50(R.string.x50),
    X75(R.string.x75),
    X100(R.string.x100),
    X125(R.string.x125),
    X150(R.string.x150),
    X175(R.string.x175),
    X200(R.string.x200);

    /**
     * Resolves the label through the given context's resources.
     */
    fun getName(context: Context) = context.getString(title)

    companion object {
        // Matching uses exact float equality, so 1.5f gives X150, while 1.4f or any value off the
        // listed steps gives null.
        fun fromValue(value: Float): Speed? =
            if (value == 0.25f) {
                X25
            } else if (value == 0.5f) {
                X50
            } else if (value == 0.75f) {
                X75
            } else if (value == 1f) {
                X100
            } else if (value == 1.25f) {
                X125
            } else if (value == 1.5f) {
                X150
            } else if (value == 1.75f) {
                X175
            } else if (value == 2f) {
                X200
            } else {
                null
            }
    }
}
