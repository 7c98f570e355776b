package com.jalmero.televzr_player.presentation.models

/**
 * A presented item that the lists and context menus know by its id.
 */
abstract class PresentObject(val id: Long)
