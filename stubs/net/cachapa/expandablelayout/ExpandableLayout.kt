// Stands for ExpandableLayout (net.cachapa.expandablelayout, not served): a FrameLayout whose height animates between
// none (collapsed, the start) and its content's height (expanded).
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.FrameLayout

/**
 * Unlike the library, this stub reads none of its XML attributes (duration, expanded, parallax,
 * orientation). It always starts collapsed, animates height only and always takes 300 ms.
 */
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class State { COLLAPSED, COLLAPSING, EXPANDING, EXPANDED }

    var state = State.COLLAPSED
        private set
    val isExpanded get() = state == State.EXPANDING || state == State.EXPANDED

    /** 0 collapsed, 1 expanded. */
    private var expansion = 0f
    private var interpolator: Interpolator? = null
    private var animator: ValueAnimator? = null

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun expand() = animateTo(1f, State.EXPANDING, State.EXPANDED)

    fun collapse() = animateTo(0f, State.COLLAPSING, State.COLLAPSED)

    private fun animateTo(target: Float, moving: State, done: State) {
        animator?.cancel()
        state = moving
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = DURATION
            this@ExpandableLayout.interpolator?.let { setInterpolator(it) }
            addUpdateListener {
                expansion = it.animatedValue as Float
                requestLayout()
            }
            doOnEnd { state = done; expansion = target; requestLayout() }
            start()
        }
    }

    private fun ValueAnimator.doOnEnd(action: () -> Unit) = addListener(object : android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) = action()
    })

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // An overshooting interpolator can take the expansion past 1, or below 0, for a moment.
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * expansion.coerceAtLeast(0f)))
    }

    companion object {
        private const val DURATION = 300L
    }
}
