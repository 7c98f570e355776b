/*
 * A clickable menu row that inflates its own layout of icon, title and selection marker into
 * itself. The constructor reads the mli_title and mli_icon attributes into fields. onFinishInflate
 * later pushes them into the child views and wires the root's click to the callback stored by
 * setOnViewClick. setSelected and setDeselected switch between full and half opacity and show or
 * hide the marker.
 */
package com.jalmero.televzr_player.presentation.common.menuList.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalmero.televzr_player.R

class MenuListItem : LinearLayout {

    constructor(
        context: Context?, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Values are read with default style and default resource both 0, so only the XML
        // attributes and the theme supply them, even though defStyleAttr is still passed to super.
        val arr = context!!.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MenuListItem,
            0, 0
        )
        // An exception while reading is only printed, fields not yet assigned keep their defaults,
        // and the array is recycled either way.
        try {
            title = arr.getString(
                R.styleable.MenuListItem_mli_title
            )
            icon = arr.getResourceId(R.styleable.MenuListItem_mli_icon, 0)
        } catch (e :Exception) {
            e.printStackTrace()
        } finally {
            arr.recycle()
        }

        inflate(getContext(), R.layout.view_menu_list_item, this)
    }

    companion object {
        private const val ALPHA_SELECTED = 1f
        private const val ALPHA_DESELECTED = 0.5f
    }

    private var title: String = ""
    private var icon: Int = 0
    private var onClick: (() -> Unit)? = null

    /**
     * Runs when this view is itself inflated from XML. An empty title or a zero icon id leaves the
     * layout's own text or image in place. The listener reads onClick at click time, so
     * setOnViewClick may be called before or after this.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if(title.isNullOrEmpty().not()) {
            val titleView = findViewById<TextView>(R.id.itemTitle)
            titleView.text = title
        }
        if (icon != 0) {
            findViewById<AppCompatImageView>(R.id.itemIcon).setImageResource(icon)
        }
        findViewById<ConstraintLayout>(R.id.root).apply {
            setOnClickListener {
                onClick?.invoke()
            }
        }
    }

    fun setSelected() {
        findViewById<AppCompatImageView>(R.id.selected).visibility = View.VISIBLE
        val titleV = findViewById<TextView>(R.id.itemTitle)
        titleV.alpha = ALPHA_SELECTED
        val iconV = findViewById<AppCompatImageView>(R.id.itemIcon)
        iconV.alpha = ALPHA_SELECTED
        requestLayout()
    }

    fun setDeselected() {
        // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift between
        // states.
        findViewById<AppCompatImageView>(R.id.selected).visibility = View.INVISIBLE
        val titleV = findViewById<TextView>(R.id.itemTitle)
        titleV.alpha = ALPHA_DESELECTED
        val iconV = findViewById<AppCompatImageView>(R.id.itemIcon)
        iconV.alpha = ALPHA_DESELECTED
        requestLayout()
    }

    fun setOnViewClick(listener: () -> Unit) {
        this.onClick = listener
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, R.attr.menuListItemStyle)
}
