/*
 * Offers two helpers: converting dp to pixels with the display density, and animating a
 * ConstraintLayout guideline's percent position frame by frame.
 */
package com.gartalio.symmetricspinner.common

import android.content.res.Resources
import android.util.TypedValue
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * The result is truncated toward zero; at density 2.0, 10 dp gives 20 px.
 */
fun Resources.toPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), this.displayMetrics)
        .toInt()

fun Guideline.animetePercent(from: Float, to: Float, duration: Long) {
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            // This is a linear blend: going from 0.2 to 0.8, a time of 0.5 gives 0.5.
            setShift(this@animetePercent, from + (to - from) * interpolatedTime)
        }
    }
    animation.duration = duration
    startAnimation(animation)
}

private fun setShift(guide: Guideline, shift: Float) {
    // The cast requires the guideline to sit in a ConstraintLayout; reassigning the params makes
    // the new percent take effect.
    val params = guide.layoutParams as ConstraintLayout.LayoutParams
    params.guidePercent = shift
    guide.layoutParams = params
}
