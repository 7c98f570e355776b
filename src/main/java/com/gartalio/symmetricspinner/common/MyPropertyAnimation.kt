/*
 * Turns an animation's progress into integers between a start and end value and passes each one to
 * a callback, while reporting that it changes view bounds.
 */
package com.gartalio.symmetricspinner.common

import android.util.Log
import android.view.animation.Animation
import android.view.animation.Transformation

class MyPropertyAnimation(
    private val startValue: Int,
    private val endValue: Int,
    private val step: (Int) -> Unit
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        Log.d("myLog", "inter: $interpolatedTime")
        // toInt truncates, so going from 0 to 100 at time 0.333 gives 33.
        val new = startValue + ((endValue - startValue) * interpolatedTime).toInt()
        step(new)
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun initialize(
        width: Int,
        height: Int,
        parentWidth: Int,
        parentHeight: Int
    ) {
        super.initialize(width, height, parentWidth, parentHeight)
    }
}
