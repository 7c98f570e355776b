/*
 * Supplies the actions and next/back availability that NavigationBar calls and displays.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.views.navigation_bar

interface NavigationSource {
    fun hasNext(): Boolean
    fun hasPrevious(): Boolean

    fun next()
    fun back()
    fun copyLink()
    fun onMainClick()
    fun pin()
}
