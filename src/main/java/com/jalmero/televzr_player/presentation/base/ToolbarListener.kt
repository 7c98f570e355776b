/*
 * Callback pair for setting a toolbar title and a color resource id.
 */
package com.jalmero.televzr_player.presentation.base

import androidx.annotation.ColorRes

interface ToolbarListener {
    fun setTitle(title: String)
    fun setColor(@ColorRes color: Int)
}
