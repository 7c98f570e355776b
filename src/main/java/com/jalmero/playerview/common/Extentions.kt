/*
 * Extension helpers for the player views: toggles for the state enums, visibility and alpha
 * shortcuts, click and double-tap wiring, and seeking on SimpleExoPlayer. setVisibleClick reads
 * the alpha that hide and show animate, so a fully faded view counts as hidden.
 */
package com.jalmero.playerview.common

import android.animation.Animator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.SimpleExoPlayer

fun ButtonsShowState.other() = when (this) {
    ButtonsShowState.SHOW -> ButtonsShowState.HIDE
    ButtonsShowState.HIDE -> ButtonsShowState.SHOW
}

fun OnOffState.other() = when (this) {
    OnOffState.OFF -> OnOffState.ON
    OnOffState.ON -> OnOffState.OFF
}

/**
 * Steps through the values in declaration order and wraps around, for example OFF (0) to ALL (1)
 * to ONE (2) and back to OFF, since (2 + 1) % 3 = 0.
 */
fun RepeatState.next() =
    RepeatState.values()[(this.ordinal + 1) % RepeatState.values().size]

fun PlayedState.other() = when (this) {
    PlayedState.RESUMED -> PlayedState.PAUSED
    PlayedState.PAUSED -> PlayedState.RESUMED
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.enabled() {
    alpha = 1f
}

fun View.disabled() {
    alpha = .4f
}

/**
 * Fades to alpha 0 over 500 ms and sets GONE only when the fade ends, so a cancelled fade leaves
 * the visibility unchanged.
 */
fun View.hide() {
    animate().alpha(0f).setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }).duration = 500
}

/**
 * Sets VISIBLE first so the fade can be seen. The new listener replaces the one from hide, so a
 * fade-out that is still running no longer ends in GONE.
 */
fun View.show(alpha: Float = 1f) {
    visibility = View.VISIBLE
    animate().alpha(alpha).setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    }).duration = 500
}

fun View.setVisibleClick(action: () -> Unit, other: () -> Unit) {
    setOnClickListener {
        // A view faded to alpha 0 still receives clicks, so those clicks go to other instead.
        if (this.alpha > 0)
            action()
        else other()
    }
}

fun View.setVisibleClick(action: () -> Unit) {
    setOnClickListener {
        if (this.alpha > 0)
            action()
    }
}

fun View.setDoubleClickListener(onClick: (Float) -> Unit) {
    val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                onClick(e?.x ?: 0f)
                return true
            }
        })
    setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
}

// Returns true when the end of the last item is reached and playback does not repeat.
fun SimpleExoPlayer.rewind(
    rewindInterval: Long,
    repeatMode: RepeatState
): Boolean {
    // A negative interval seeks backward. For example, at 3000 ms with -5000 the target is -2000,
    // which is clamped to 0.
    val position = currentPosition + rewindInterval
    var isFinish = false
    if (position < 0)
        seekTo(0)
    else if (position > duration) {
        // Past the end with a next item, ONE restarts the item and the other modes advance. On the
        // last item, ALL returns to the first item and OFF reports finished.
        if (hasNext()) when (repeatMode) {
            RepeatState.ONE -> seekTo(0)
            else -> moveToNext()
        }
        else {
            when (repeatMode) {
                RepeatState.ONE -> seekTo(0)
                RepeatState.ALL -> seekTo(0, 0)
                else -> {
                    isFinish = true
                    seekTo(0)
                }
            }
        }
    } else seekTo(position)

    return isFinish
}

fun SimpleExoPlayer.moveToNext() {
    try {
        next()
    } catch (e: IllegalSeekPositionException) {
        // Fall back to seeking to the start of the following window
        try {
            seekTo(currentWindowIndex + 1, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
