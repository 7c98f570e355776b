package com.jalmero.televzr_player.analitycs

/**
 * An analytics event: its name and its key/value arguments.
 */
class Event(val name: String) {
    var args = emptyList<Pair<String, String>>()
        private set

    fun setArgs(vararg args: Pair<String, String>) {
        this.args = args.toList()
    }
}
