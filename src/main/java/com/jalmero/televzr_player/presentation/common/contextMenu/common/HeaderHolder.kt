/*
 * Plain view holder that marks header rows so the adapter can tell them apart.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class HeaderHolder(v: View) : RecyclerView.ViewHolder(v)
