/*
 * Subclasses draw a header view for item D and wire bgClick into it.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses

import android.view.View

abstract class MediaContextMenuHeader<D> {
    abstract fun bind(item: D, itemView: View, bgClick: () -> Unit)
}
