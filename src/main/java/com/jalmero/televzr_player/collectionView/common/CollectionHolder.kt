/*
 * Base holder whose bind receives one item per position from CollectionAdapter; subclasses decide
 * how clickListener is used.
 */
package com.jalmero.televzr_player.collectionView.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CollectionHolder <D> (v: View, val clickListener: ClickListener? = null): RecyclerView.ViewHolder(v)  {
    abstract fun bind(item: D)
}
