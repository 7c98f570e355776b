/*
 * Header entry carrying a layout resource; the adapter picks header rows by type alone.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.model

import androidx.annotation.LayoutRes

class Header(@LayoutRes val res: Int) : Item()
