/*
 * Shows a play or pause icon that follows a PlayerViewHelper's played state, and asks that helper
 * to switch state when tapped; the layout is inflated at construction, so connectToPlayerView can
 * reach btnAction.
 */
package com.jalmero.televzr_player.presentation.player.portrait

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.presentation.player.R
import kotlinx.android.synthetic.main.view_player_button_test.view.btnAction

class PlayButton @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context!!, R.layout.view_player_button_test, this)
    }

    fun connectToPlayerView(value: PlayerViewHelper) {
        value
            .addPlayedStateListener { state ->
                when (state) {
                    // PAUSED shows the play icon and RESUMED the pause icon; any other state
                    // leaves the icon unchanged.
                    PlayedState.PAUSED -> btnAction.setImageResource(R.drawable.ic_play_round_player)
                    PlayedState.RESUMED -> btnAction.setImageResource(R.drawable.ic_pause_round_player)
                    else -> {
                    }
                }
            }

        btnAction.setOnClickListener {
            value.setOtherPlayedState()
        }
    }
}
