/*
 * Builds a list of clickable entries and separators with an optional header layout, then shows
 * them in a MenuFragment added to the activity's content view with back stack. Each click
 * dismisses the fragment, pops the back stack and only then runs the chosen entry's action with
 * this menu.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.jalmero.televzr_player.extensions.addFragmentWithBackStack
import com.jalmero.televzr_player.presentation.common.contextMenu.common.DismissListener
import com.jalmero.televzr_player.presentation.common.contextMenu.model.ClickableItem
import com.jalmero.televzr_player.presentation.common.contextMenu.model.Delimiter
import com.jalmero.televzr_player.presentation.common.contextMenu.model.MenuItem
import com.jalmero.televzr_player.presentation.common.contextMenu.model.asMenuItems

class ContextMenu private constructor(
    private val activity: AppCompatActivity,
    structure: List<ClickableItem>,
    private val headerRes: Int,
) {

    /**
     * Copies the builder's list so later builder calls do not change an already built menu.
     */
    private val structure = ArrayList<ClickableItem>(structure)
    /**
     * Set only in show, so dismiss must not be called before show.
     */
    private lateinit var dismissListener: DismissListener

    private var headerDrawer: ((View, () -> Unit) -> Unit)? = null

    fun show() {
        val f = MenuFragment.newInstance(
            structure.asMenuItems(),
            headerRes,
            {
                // The clicked item is matched by equality against the stored entries, and the
                // first match wins; an item with no match makes first throw
                // NoSuchElementException.
                val clickable = structure.first { clickable -> clickable.item == it }

                dismiss(clickable.onClick, this)
            },
            {
                // Dismisses without running any entry action.
                dismiss({}, this)
            },
            headerDrawer
        )
        // The fragment itself receives dismiss requests, so it controls when the pop and the click
        // action happen.
        dismissListener = f
        activity.supportFragmentManager.addFragmentWithBackStack(android.R.id.content, f)
    }

    fun dismiss(click: (ContextMenu) -> Unit, contextMenu: ContextMenu) {
        // The pop and the action run inside the listener's callback, so the action starts after
        // the fragment's own dismissal finishes.
        dismissListener.dismiss {
            activity.supportFragmentManager.popBackStack()
            click(contextMenu)
        }
    }

    class Builder(private val activity: AppCompatActivity) {

        private val structure = ArrayList<ClickableItem>()
        /**
         * Stays -1 when setHeader is never called.
         */
        private var headerRes = -1
        private var headerDrawer: ((View, () -> Unit) -> Unit)? = null

        fun setHeader(@LayoutRes res: Int, headerDrawer: (View, () -> Unit) -> Unit): Builder {
            this@Builder.headerRes = res
            this@Builder.headerDrawer = headerDrawer

            return this@Builder
        }

        fun addDelimiter(): Builder {
            structure.add(
                ClickableItem(
                    Delimiter(), {}
                )
            )

            return this@Builder
        }

        fun addMenuItem(@StringRes title: Int, @DrawableRes image: Int, onClick: (ContextMenu) -> Unit): Builder {
            structure.add(
                ClickableItem(
                    item = MenuItem(
                        title = activity.getString(title),
                        imageRes = image
                    ),
                    onClick = onClick
                )
            )

            return this@Builder
        }

        fun build(): ContextMenu {
            val menu = ContextMenu(activity, structure, headerRes)
            // The header drawer is not a constructor parameter, so it is assigned after
            // construction.
            menu.headerDrawer = headerDrawer

            return menu
        }
    }
}
