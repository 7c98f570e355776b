/*
 * Compound view that inflates a menu layout into itself and tracks which entry is selected. A
 * click on the collection or playlist entry stores that entry, notifies the registered listener
 * and then redraws, so only that entry looks selected.
 */
package com.jalmero.televzr_player.presentation.common.menuList

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.jalmero.televzr_player.R

import kotlinx.android.synthetic.main.view_menu_list.view.*

class MenuListView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.menuListViewStyle
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onItemClick: ((item: Items) -> Unit)? = null
    // Starts as COLLECTION, so the first redraw in onFinishInflate shows the collection entry as
    // selected.
    private var currentSelectedItem = Items.COLLECTION

    override fun onFinishInflate() {
        super.onFinishInflate()
        redraw()
        collection.setOnViewClick {
            currentSelectedItem = Items.COLLECTION
            onItemClick?.invoke(currentSelectedItem)
            redraw()
        }
        playList.setOnViewClick {
            currentSelectedItem = Items.PLAYLIST
            onItemClick?.invoke(currentSelectedItem)
            redraw()
        }
    }

    private fun redraw() {
        when (currentSelectedItem) {
            Items.COLLECTION -> {
                collection.setSelected()
                playList.setDeselected()
            }
            Items.PLAYLIST -> {
                collection.setDeselected()
                playList.setSelected()
            }
            else -> {
            }
        }
    }

    fun setOnItemClick(listener: (item: Items) -> Unit) {
        onItemClick = listener
    }

    init {
        val styledAttributes = context!!.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MenuListView, 0, 0
        )
        styledAttributes.recycle()

        // Inflating in init adds the layout's children during construction, before onFinishInflate
        // uses the synthetic collection and playList views.
        inflate(context, R.layout.view_menu_list, this)
    }
}
