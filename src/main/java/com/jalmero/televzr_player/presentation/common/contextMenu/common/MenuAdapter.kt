/*
 * Drives a RecyclerView menu from a mixed list of Item entries. getItemViewType maps each entry to
 * an item, header or delimiter code, onCreateViewHolder inflates the layout for that code, and
 * onBindViewHolder fills menu rows or hands header views to headerDrawer. The items list is the
 * shared state: setData refills it, and every callback indexes into it by position. The header
 * layout and how it is drawn come from the constructor, not from the Header entry.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.extensions.replace
import com.jalmero.televzr_player.presentation.common.contextMenu.R
import com.jalmero.televzr_player.presentation.common.contextMenu.model.Header
import com.jalmero.televzr_player.presentation.common.contextMenu.model.Item
import com.jalmero.televzr_player.presentation.common.contextMenu.model.MenuItem

class MenuAdapter(
    private val onItemClick: (MenuItem) -> Unit,
    @LayoutRes val headerRes: Int,
    private val headerDrawer: ((View) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<Item>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any code other than item or header, which in practice is the delimiter code 0, falls
        // back to the delimiter layout.
        val res = when (viewType) {
            TYPE_ITEM -> R.layout.list_item_menu
            TYPE_HEADER -> headerRes
            else -> R.layout.list_item_delimiter
        }
        val v = LayoutInflater.from(parent.context)
            .inflate(res, parent, false)
        // Only header rows get a HeaderHolder; delimiter rows also get a MenuHolder but are never
        // bound, because their entry is not a MenuItem.
        return if (viewType == TYPE_HEADER)
            HeaderHolder(v)
        else
            MenuHolder(v, onItemClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> headerDrawer?.invoke(holder.itemView)
            is MenuHolder -> (items[position] as? MenuItem)?.let { holder.bind(it) }
        }
    }

    /**
     * Any Item that is neither a MenuItem nor a Header, such as a Delimiter, is given the
     * delimiter type.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is MenuItem -> TYPE_ITEM
            is Header -> TYPE_HEADER
            else -> TYPE_DELIMITER
        }

    fun setData(data: List<Item>) {
        items.replace(data)
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_HEADER = 2
        private const val TYPE_DELIMITER = 0
    }
}
