/*
 * Record of one screen's class name and its full-screen flag, as NavGraph stores them.
 */
package com.jalmero.televzr_player.presentation.main

class Fragment(
    val name: String,
    val fullScreen: Boolean
)
