/*
 * Contract for dismissing something, given a completion callback to invoke.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.common

interface DismissListener {
    fun dismiss(onComplete: () -> Unit)
}
