/*
 * A compound view that inflates a single action button and, once connectToPlayerView is called,
 * mirrors a PlayerView's played state in the button icon and asks the player to switch state on
 * each click. Until that call, the button has no click handler and no state listener.
 */
package com.jalmero.playerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.jalmero.playerview.common.PlayedState

class PlayButton @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context!!, R.layout.view_player_button, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun connectToPlayerView(value: PlayerView) {
        // PAUSED shows the play icon and RESUMED shows the pause icon, so the image shows the
        // action the next click takes.
        value.addPlayedStateListener { state ->
            when (state) {
                PlayedState.PAUSED -> {
                    findViewById<AppCompatImageView>(R.id.btnAction).setImageResource(R.drawable.ic_play_round_player)
                }
                PlayedState.RESUMED -> {
                    findViewById<AppCompatImageView>(R.id.btnAction).setImageResource(R.drawable.ic_pause_round_player)
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.btnAction).setOnClickListener {
            value.setOtherPlayedState()
        }
    }
}
