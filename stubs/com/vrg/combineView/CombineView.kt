// Stands for CombineView (com.vrg.combineView): one tile that shows up to four images, top, left, bottom and right.
package com.vrg.combineView

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/** Quadrants: top and left make the left column, right and bottom the right one. */
class CombineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val topImage = image()
    val leftImage = image()
    val bottomImage = image()
    val rightImage = image()

    init {
        orientation = VERTICAL
        listOf(listOf(topImage, rightImage), listOf(leftImage, bottomImage)).forEach { row ->
            addView(LinearLayout(context).apply {
                row.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
            }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private fun image() = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
}
