/*
 * Shows the player in landscape, full screen. On attach it saves the window's current system UI
 * flags. When the view is created it switches to immersive full screen with no layout limits, and
 * it puts both back when the view is destroyed. After creation it binds the PlayerView to the
 * activity and follows the player service LiveData. It then copies the shared PlayerHelper state
 * (play or pause, shuffle, repeat, speed and duration) onto the view. The presenter is hooked to
 * the view's events in onStart, and the played-state listener is removed in onStop. Several
 * base-class hooks are left empty here.
 */
package com.jalmero.televzr_player.presentation.player.landscape

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.jalmero.playerview.PlayerView
import com.jalmero.playerview.common.ButtonsShowState
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.player.R
import com.jalmero.televzr_player.presentation.player.base.NowPlayingFragment
import com.jalmero.televzr_player.presentation.player.common.PlayerDiffListener
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.hide
import com.jalmero.televzr_player.presentation.player.show
import kotlinx.android.synthetic.main.fragment_player_landscape.*

class PlayerLandscapeFragment : NowPlayingFragment() {

    // Window flag, set in onViewCreated and cleared again in onDestroyView.
    private val flagStatusBarTransparent = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    // With these flags the status and navigation bars stay hidden; a swipe from the edge shows
    // them only for a moment.
    private val landUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    // The -1 is replaced in onAttach. onDestroyView writes this value back with !!, so it must not
    // be null by then.
    private var baseUiVisibility: Int? = -1

    override fun getLayoutRes(): Int =
        R.layout.fragment_player_landscape

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The !! throws a NullPointerException if the activity, its window or its decor view is
        // null at attach time.
        baseUiVisibility = activity?.window?.decorView?.systemUiVisibility!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the fragment to be attached; activity!! throws otherwise.
        activity!!.window.decorView.systemUiVisibility = landUiVisibility
        activity!!.window.setFlags(
            flagStatusBarTransparent,
            flagStatusBarTransparent
        )

        // The listener is turned on only when the device can report orientation; otherwise it
        // stays off.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable()
        }

        // The steps run in this order: set up the view with the activity, then bind it to the
        // service, then give it the saved state.
        playerView.init(requireActivity())
        initPlayer()
        synchronizePlayerState()
    }

    override fun onStart() {
        super.onStart()
        // Added here and removed in onStop, so the presenter gets played-state changes only while
        // the fragment is started.
        playerView.addPlayedStateListener(presenter::onPlayChanged)
        playerView.onShuffleStateChanged = presenter::onShuffleChanged
        playerView.onRepeatStateChanged = presenter::onRepeatChanged
        playerView.onSpeedChanged = presenter::onSpeedChanged
    }

    override fun onStop() {
        playerView.removePlayedStateListener(presenter::onPlayChanged)
        super.onStop()
    }

    override fun updateItemState(item: PresentMedia) {
        playerView.updateDuration(item.duration)
        playerView.setTitle(item.title)
        // Audio items show their cover, and any other media hides it, so an earlier audio cover
        // does not stay on screen.
        if (item is PresentAudio) {
            playerView.showCoverByUri(item.imageSource)
        } else {
            playerView.hideCover()
        }
    }

    override fun removeFromPlaylistByIndex(index: Int) {
        // Empty stub
    }

    override fun updateButtonsVisibility() {
        // Empty stub
    }

    override fun updateShuffleState(shuffle: OnOffState) {
        playerView.setShuffle(shuffle)
    }

    override fun play() {
        playerView.play()
    }

    override fun pause() {
        playerView.pause()
    }

    override fun hidePlayer() {
        // Empty stub
    }

    override fun expand() {
        // Empty stub
    }

    private fun synchronizePlayerState() {
        // Any played state other than RESUMED is shown as paused.
        if (PlayerHelper.playedState == PlayedState.RESUMED) {
            playerView.play()
        } else {
            playerView.pause()
        }
        playerView.setShuffle(PlayerHelper.shuffleState)
        playerView.setRepeat(PlayerHelper.repeatState)
        playerView.setSpeed(PlayerHelper.playerSpeed)
        playerView.updateDuration(PlayerHelper.duration)
        // The toolbar buttons follow the player's own controls and are hidden or shown together
        // with them.
        playerView.onButtonsShowStateChanged = {
            when (it) {
                ButtonsShowState.HIDE -> hideToolbar()
                ButtonsShowState.SHOW -> showToolbar()
            }
        }
    }

    private fun hideToolbar() {
        // The ?. calls skip a button when its view lookup gives null.
        btnCollapse?.hide()
        backgroundMode?.hide()
        btnFullScreen?.hide()
        btnMore?.hide()
    }

    private fun showToolbar() {
        btnCollapse?.show()
        backgroundMode?.show()
        btnFullScreen?.show()
        btnMore?.show()
    }

    private fun initPlayer() {
        // The observer is tied to this fragment's lifecycle. Each emission replaces playerService,
        // rebinds the view to its player and sets a new listener that passes index changes to the
        // presenter.
        playerServiceProvider.playerService.observe(this, Observer {
            playerService = it
            playerView.setPlayer(playerService.player)
            playerService.setListener(object : PlayerDiffListener {
                override fun onCurrentIndexChanged(index: Int) {
                    presenter.onCurrentTrackIndexChanged(index)
                }
            })
        })
        // A resume from the view is sent to presenter.handlePlay instead of being handled here.
        playerView.resumeListener = { presenter.handlePlay() }
    }

    override fun observePlayList(playerPlayList: LiveData<List<PresentMedia>>) {
        // Empty stub
    }

    override fun onDestroyView() {
        // Restores the flags saved in onAttach and clears the no-limits flag before super tears
        // the view down. Both !! throw if the activity or the saved value is null.
        activity!!.window.decorView.systemUiVisibility = baseUiVisibility!!
        activity!!.window.clearFlags(flagStatusBarTransparent)
        super.onDestroyView()
    }

    companion object {
        /**
         * Factory with no arguments; the fragment takes its state from PlayerHelper and the player
         * service.
         */
        fun newInstance() = PlayerLandscapeFragment()
    }
}
