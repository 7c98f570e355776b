/*
 * Pairs each repeat mode with its ExoPlayer constant, icon and alpha. OFF reuses the icon of ALL
 * and differs only by its dimmer 0.4 alpha.
 */
package com.jalmero.playerview.common

import androidx.annotation.DrawableRes
import com.google.android.exoplayer2.Player
import com.jalmero.playerview.R

enum class RepeatState(
    val playerState: Int,
    @DrawableRes val icon: Int,
    val alpha: Float
) {
    OFF(Player.REPEAT_MODE_OFF, R.drawable.ic_repeat_player, .4f),
    ALL(Player.REPEAT_MODE_ALL, R.drawable.ic_repeat_player, 1f),
    ONE(Player.REPEAT_MODE_ONE, R.drawable.ic_repeat_one_player, 1f)
}
