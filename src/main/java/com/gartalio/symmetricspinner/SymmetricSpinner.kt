/*
 * Builds a speed picker that shows a tappable label while collapsed and fades in a list of eight
 * speed items when expanded. Attributes choose the highlight drawable, the layout is inflated in
 * the constructor, and item and label click handlers are wired once inflation finishes. Tapping an
 * item goes through the currentSpeed setter, which moves the highlight and, only while expanded,
 * notifies the listener, rewrites the label and collapses. init(activity) must be called first,
 * since expanding is ignored without an activity.
 */
package com.gartalio.symmetricspinner

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.gartalio.symmetricspinner.common.Speed
import com.gartalio.symmetricspinner.common.State

class SymmetricSpinner(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var activity: Activity? = null
    private var items: Array<View>? = null
    private var onSpeedChanged: ((Speed) -> Unit)? = null
    /**
     * Each item is looked up by the speed's ordinal, so items must keep the enum order; before
     * items is wired, the safe calls make the highlight change a no-op.
     */
    var currentSpeed: Speed = Speed.X100
        set(value) {
            // Move the selection highlight from the old item to the new one
            items?.getOrNull(field.ordinal)?.setBackgroundColor(Color.TRANSPARENT)
            items?.getOrNull(value.ordinal)?.setBackgroundResource(selectedBackground)
            field = value
            // While collapsed, only the highlight and the stored value change; the listener and
            // label are left to the caller, as updateSpeed does.
            if (currentState == State.COLLAPSED) return
            onSpeedClick(value)
        }

    private var currentState: State = State.COLLAPSED

    @DrawableRes
    private var selectedBackground = -1

    init {
        // The ss_light_theme flag chooses between the two highlight drawables; without the
        // attribute it defaults to false and the portrait drawable is used.
        context!!.theme.obtainStyledAttributes(attrs, R.styleable.SymmetricSpinner, 0, 0).apply {
            try {
                selectedBackground =
                    if (getBoolean(R.styleable.SymmetricSpinner_ss_light_theme, false)) {
                        R.drawable.bg_round_land
                    } else {
                        R.drawable.bg_round_portrait
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recycle()
            }
        }

        inflate(context, R.layout.view_symmetric_spinner, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(
        context = context,
        attrs = attrs,
        defStyleAttr = R.attr.symmetricSpinnerStyle
    )

    constructor(context: Context?) : this(context = context, attrs = null)

    /**
     * The framework calls this when the view is built from XML, so item lookup and click wiring
     * happen only on that path.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    fun init(activity: Activity) {
        this.activity = activity
    }

    fun setOnSpeedChangedListener(listener: (Speed) -> Unit) {
        this.onSpeedChanged = listener
    }

    private fun init() {
        items = arrayOf(
            findViewById(R.id.s25),
            findViewById(R.id.s50),
            findViewById(R.id.s75),
            findViewById(R.id.s100),
            findViewById(R.id.s125),
            findViewById(R.id.s150),
            findViewById(R.id.s175),
            findViewById(R.id.s200)
        )

        // The list index maps directly to Speed.values(), so the sixth item (index 5) selects
        // X150.
        items!!.forEachIndexed { index, view ->
            view.setOnClickListener { currentSpeed = Speed.values()[index] }
        }

        findViewById<TextView>(R.id.collapsedLabel).setOnClickListener { onExpandClick() }
    }

    fun updateSpeed(speed: Speed) {
        currentSpeed = speed
        updateCurrentSpeed(currentSpeed)
    }

    private fun onExpandClick() {
        activity ?: return

        currentState = State.EXPANDED
        show(findViewById<ConstraintLayout>(R.id.spinnerBackground))
        hide(findViewById<FrameLayout>(R.id.titleCollapsed))
    }

    private fun onSpeedClick(speed: Speed) {
        updateCurrentSpeed(speed)

        currentState = State.COLLAPSED
        hide(findViewById<ConstraintLayout>(R.id.spinnerBackground))
        show(findViewById<FrameLayout>(R.id.titleCollapsed))
    }

    private fun updateCurrentSpeed(speed: Speed) {
        onSpeedChanged?.invoke(currentSpeed)
        updateCollapsedLabelText("${currentSpeed.getName(context)} x")
    }

    /**
     * Visibility is set before fading in so the alpha change can be seen.
     */
    private fun show(view: View) {
        view.visibility = View.VISIBLE
        view.animate().alpha(ALPHA_SHOW).setDuration(ANIMATION_DURATION)
    }

    private fun hide(view: View) {
        // GONE is applied only in the end action, so the view stays laid out while it fades out.
        view.animate().alpha(ALPHA_HIDE).withEndAction { view.visibility = View.GONE }
            .setDuration(ANIMATION_DURATION)
    }

    private fun updateCollapsedLabelText(text: String) {
        findViewById<TextView>(R.id.collapsedLabel).text = text
    }

    companion object {
        private const val ALPHA_HIDE = 0f
        private const val ALPHA_SHOW = 1f

        private const val ANIMATION_DURATION = 500L
    }
}
