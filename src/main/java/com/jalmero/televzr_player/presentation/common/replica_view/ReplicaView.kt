/*
 * A speech-bubble view whose body and pointer images are tinted with one color and carry a text
 * message. The constructor reads the direction, color and message attributes, then inflates either
 * the left-pointer or the bottom-pointer layout into itself. onFinishInflate and the two setters
 * push the stored color and message into those child views. getDisplayLocation turns a target
 * point into the position at which to place the view.
 */
package com.jalmero.televzr_player.presentation.common.replica_view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.jalmero.televzr_player.R

class ReplicaView : FrameLayout {

    constructor(context: Context?) : this(context, null, )

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        var direction: Direction = Direction.BOTTOM
        val arr = context!!.theme.obtainStyledAttributes(attrs, R.styleable.ReplicaView, 0, 0)
        try {
            // rv_direction is used as an enum ordinal, so 0 is BOTTOM and 1 is LEFT. The current
            // backgroundColor of 0 is the fallback, and a missing message becomes empty.
            direction = Direction.values()[arr.getInt(R.styleable.ReplicaView_rv_direction, 0)]
            backgroundColor = arr.getColor(R.styleable.ReplicaView_rv_replica_color, backgroundColor)
            message = arr.getString(R.styleable.ReplicaView_rv_message) ?: ""
        } catch (e :Exception) {
            e.printStackTrace()
        } finally {
            arr.recycle()
        }
        // Any direction other than LEFT uses the bottom layout.
        when (direction) {
            Direction.LEFT -> inflate(context, R.layout.view_replica_left, this)
            else -> inflate(context, R.layout.view_replica_bottom, this)
        }
    }

    private enum class Direction {
        BOTTOM, LEFT
    }

    private var message: String = ""
    private var backgroundColor: Int = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        updateBackgroundColor()
        updateMessage()
    }

    fun setMessage(message: String) {
        this.message = message
        updateMessage()
    }

    fun setReplicaColor(@ColorInt color: Int) {
        backgroundColor = color
        updateBackgroundColor()
    }

    private fun updateMessage() {
        findViewById<TextView>(R.id.tv_message).text = message
    }

    private fun updateBackgroundColor() {
        findViewById<ImageView>(R.id.content_container).setColorFilter(backgroundColor)
        findViewById<ImageView>(R.id.pointer).setColorFilter(backgroundColor)
    }

    /**
     * Subtracts the pointer's x offset and width and the view's height, so the pointer's right
     * edge and the view's bottom land on the destination. For example, destination (300, 500),
     * pointer at x 40 and 20 wide, and height 100 give (240, 400). Width and height are 0 before
     * layout.
     */
    fun getDisplayLocation(destination: PointF): PointF {
        return PointF().also {
            it.x = destination.x - findViewById<ImageView>(R.id.pointer).x - findViewById<ImageView>(R.id.pointer).width
            it.y = destination.y - height
        }
    }
}
