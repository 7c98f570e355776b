/*
 * Fades a play image as a sibling Toolbar moves, as a CoordinatorLayout behavior. layoutDependsOn
 * makes the layout call onDependentViewChanged whenever a Toolbar changes, and that maps the
 * toolbar's y into the image's alpha or hides the image.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.movies.detail.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.jalmero.playerview.common.gone
import com.jalmero.playerview.common.visible

class PlayBtnBehavior : CoordinatorLayout.Behavior<AppCompatImageView> {
    constructor() : super()
    /**
     * This two-argument constructor lets the behavior be declared from layout XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: AppCompatImageView,
        dependency: View
    ): Boolean {
        return dependency is Toolbar
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: AppCompatImageView,
        dependency: View
    ): Boolean {
        // Works out to (y + 1200) / 6: y = 0 gives 200 and alpha 1, y = -600 gives 100 and alpha
        // 0, and y = -1200 gives 0, which hides the image.
        val result = (dependency.y + 1200) * 100 / 1200 * 100 / 50
        when {
            result == 0f -> {
                child.gone()
            }
            else -> {
                child.visible()
                child.alpha = (result - 100) / 100
            }
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
