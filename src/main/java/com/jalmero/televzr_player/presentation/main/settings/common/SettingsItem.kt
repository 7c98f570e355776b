/*
 * Holds one settings row: a drawable resource id, texts already resolved, and its click action.
 */
package com.jalmero.televzr_player.presentation.main.settings.common

import android.view.View
import androidx.annotation.DrawableRes

data class SettingsItem(
    @DrawableRes val icon: Int,
    val title: String,
    val subtitle: String,
    val clickListener: View.OnClickListener
)
