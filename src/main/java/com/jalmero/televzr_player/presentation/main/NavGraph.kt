/*
 * Process-wide stack of pushed fragments, kept as simple class names with a full-screen flag;
 * popping an empty stack does nothing.
 */
package com.jalmero.televzr_player.presentation.main

object NavGraph {
    private val fragments = ArrayList<Fragment>()

    fun push(fragment: androidx.fragment.app.Fragment, fullSceen: Boolean) {
        fragments.add(Fragment(fragment.className(), fullSceen))
    }

    fun pop() {
        if (fragments.isEmpty()) return
        fragments.removeAt(fragments.lastIndex)
    }

    fun isEmpty() = fragments.isEmpty()

    private fun Any.className() = this.javaClass.simpleName

}
