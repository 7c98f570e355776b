/*
 * Callback interface that receives a new current index as an Int.
 */
package com.jalmero.televzr_player.presentation.player.common

interface PlayerDiffListener {
    fun onCurrentIndexChanged(index: Int)
}
