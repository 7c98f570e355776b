/*
 * Hosts a five-icon navigation strip inflated from a layout. It forwards each icon's click to a
 * NavigationSource and reflects that source's state back onto the icons. The caller must hand the
 * source to init after inflation. init then enables or dims the next and back icons from hasNext
 * and hasPrevious, and notifyDataSourceChanged repeats that whenever the source changes. Icons are
 * addressed by NavigationItem ordinal into the items array, and a ReplicaView from the same layout
 * acts as a message bubble placed over a chosen icon.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.views.navigation_bar

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.presentation.common.replica_view.ReplicaView

class NavigationBar : FrameLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, R.attr.navigationBarStyle)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_navigation_bar, this)
    }

    /**
     * Ordered back, chain, grid, pin, next so each index equals the ordinal of the matching
     * NavigationItem; reordering either side breaks every ordinal lookup here.
     */
    private lateinit var items: Array<AppCompatImageView>
    /**
     * Set only by init; a click or notifyDataSourceChanged before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var source: NavigationSource

    override fun onFinishInflate() {
        super.onFinishInflate()

        items = arrayOf(
            findViewById(R.id.back),
            findViewById(R.id.chain),
            findViewById(R.id.grid),
            findViewById(R.id.pin),
            findViewById(R.id.next)
        )

        // The listeners read source when clicked, not when attached, so they can be wired here
        // before init has run.
        findViewById<AppCompatImageView>(R.id.next)
            .setOnClickListener { source.next() }

        findViewById<AppCompatImageView>(R.id.back)
            .setOnClickListener { source.back() }

        findViewById<AppCompatImageView>(R.id.chain)
            .setOnClickListener { source.copyLink() }

        findViewById<AppCompatImageView>(R.id.grid)
            .setOnClickListener { source.onMainClick() }

        findViewById<AppCompatImageView>(R.id.pin)
            .setOnClickListener { source.pin() }
    }

    fun init(navigationSource: NavigationSource) {
        source = navigationSource
        notifyDataSourceChanged()
    }

    fun enableAll() {
        items.forEach { it.isClickable = true }
    }

    /**
     * Only clears clickability on the others; the excepted item keeps its current state, and
     * enableAll is the way back.
     */
    fun disableExept(item: NavigationItem) {
        items.forEachIndexed { index, view ->
            if (index != item.ordinal)
                view.isClickable = false
        }
    }

    fun notifyDataSourceChanged() {
        // A disabled view delivers no clicks, so an unavailable direction both fades to 0.4 alpha
        // and stops calling next or back.
        setActive(findViewById(R.id.next), source.hasNext())
        setActive(findViewById(R.id.back), source.hasPrevious())
    }

    fun showMessage(item: NavigationItem, text: String, @ColorInt color: Int) {
        findViewById<ReplicaView>(R.id.message).visibility = View.VISIBLE
        findViewById<ReplicaView>(R.id.message).setMessage(text)

        val icon = items[item.ordinal]
        // The anchor is the icon's horizontal middle at its top edge; width is halved as an Int
        // first. Only the x of the returned location is applied, so the message keeps its layout
        // y.
        val center = PointF(icon.x + icon.width / 2, icon.y)
        val relativeLocation = findViewById<ReplicaView>(R.id.message).getDisplayLocation(center)
        findViewById<ReplicaView>(R.id.message).x = relativeLocation.x
        findViewById<ReplicaView>(R.id.message).setReplicaColor(color)
    }

    fun hideMessage() {
        findViewById<ReplicaView>(R.id.message).visibility = View.INVISIBLE
    }

    fun selectItem(item: NavigationItem, @ColorInt color: Int, isHighlighted: Boolean) {
        val selectedItem = items[item.ordinal]
        selectedItem.setColorFilter(color)
        selectedItem.alpha = 1f
        if (isHighlighted)
            selectedItem.setBackgroundResource(R.drawable.ic_circle_blue)
        else
            selectedItem.background = null
    }

    fun unselectItem(item: NavigationItem) {
        val unselectedItem = items[item.ordinal]
        unselectedItem.colorFilter = null
        unselectedItem.background = null
        // Restores the resting alpha from the enum, so COPY_LINK and PIN drop back to 0.4 rather
        // than staying at the 1 set by selectItem.
        unselectedItem.alpha = item.baseAlpha
    }

    private fun setActive(view: View, active: Boolean) {
        view.isEnabled = active
        setAlphaAnimated(view, calculateAlpha(view.isEnabled))
    }

    /**
     * Starts a 500 ms fade from the current alpha; a later alpha animation on the same view
     * replaces a running one.
     */
    private fun setAlphaAnimated(view: View, alpha: Float) {
        view.animate()
            .alpha(alpha)
            .setDuration(500)
    }

    private fun calculateAlpha(active: Boolean): Float {
        return if (active) {
            AVAILABLE_CONTROL_ALPHA
        } else {
            NOT_AVAILABLE_CONTROL_ALPHA
        }
    }

}

private const val AVAILABLE_CONTROL_ALPHA = 1.0f
private const val NOT_AVAILABLE_CONTROL_ALPHA = 0.4f
