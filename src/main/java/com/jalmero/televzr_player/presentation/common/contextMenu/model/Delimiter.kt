/*
 * Separator entry, drawn with the delimiter layout and never bound.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.model

class Delimiter : Item()
