/*
 * Clips the image view's drawing to a rounded rectangle. The corner radius is read once from the
 * styled attributes. Each draw rebuilds the clip path from the current width and height, so the
 * clip follows any resize.
 */
package com.jalmero.roundedimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose picture is clipped to a rounded rectangle of [R.styleable.RoundedImageView_riv_corner_radius].
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val radius: Float
    private val path = Path()
    private val rect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0)
        // With no corner-radius attribute the radius is 0, so the clip is a plain rectangle over
        // the whole view.
        radius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Restoring to the saved count removes this clip again before drawing goes past this
        // view's content.
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
