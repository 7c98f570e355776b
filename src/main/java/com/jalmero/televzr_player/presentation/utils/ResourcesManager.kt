/*
 * Keeps a private Context but declares no members that use it.
 */
package com.jalmero.televzr_player.presentation.utils

import android.content.Context

class ResourcesManager(private val context: Context) {


}
