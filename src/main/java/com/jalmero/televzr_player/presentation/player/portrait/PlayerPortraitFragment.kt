package com.jalmero.televzr_player.presentation.player.portrait

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.player.R
import com.jalmero.televzr_player.presentation.player.base.NowPlayingFragment
import com.jalmero.televzr_player.presentation.player.common.PlayerDiffListener
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState
import com.jalmero.televzr_player.presentation.player.playList.PlayListAdapter
import kotlinx.android.synthetic.main.player_expanded.*
import java.io.File

/**
 * The portrait player: expanded over the screen or collapsed to a bar at its bottom. It turns the
 * now-playing list into the player's media sources, one per item's file.
 */
class PlayerPortraitFragment : NowPlayingFragment() {

    private lateinit var playerViewHelper: PlayerViewHelper
    private val playListAdapter by lazy {
        PlayListAdapter(disposables, presenter::onPlayListItemClick, presenter::onPlayListMoreClick)
    }
    // The queue the player is to hold
    private var queue = emptyList<PresentMedia>()
    // The current index, kept for a list that arrives after it
    private var index = -1
    // A new queue waits for its current index; until then the player's moves are in the old queue and not passed on
    private var fresh = false
    private var currentIndex: LiveData<Int>? = null

    override fun getLayoutRes(): Int = R.layout.player_expanded

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerViewHelper = PlayerViewHelper(view as ViewGroup, presenter)
        playerViewHelper.init()
        speed.init(requireActivity())
        playerViewHelper.onCollapsedClick = { presenter.onPlayerClick() }
        playerViewHelper.onButtonsShowStateChanged = presenter::onPlayerButtonsVisibilityChanged
        playerViewHelper.onShuffleStateChanged = presenter::onShuffleChanged
        playerViewHelper.onRepeatStateChanged = presenter::onRepeatChanged
        playerViewHelper.onSpeedChanged = presenter::onSpeedChanged
        playerViewHelper.addPlayedStateListener(presenter::onPlayChanged)
        btnPlayCollapsed.connectToPlayerView(playerViewHelper)
        // The played state as the player has it, for a player screen made while it plays
        if (PlayerHelper.playedState == PlayedState.RESUMED) playerViewHelper.play()
        btnCollapse.setOnClickListener { collapse() }
        playList.adapter = playListAdapter
        initPlayer()
        if (PlayerHelper.playerState == PlayerState.COLLAPSED) collapse() else expand()
    }

    private fun initPlayer() {
        playerServiceProvider.playerService.observe(this, Observer {
            playerService = it
            playerViewHelper.setPlayer(playerService.player)
            playerService.setListener(object : PlayerDiffListener {
                override fun onCurrentIndexChanged(index: Int) {
                    if (!fresh) presenter.onCurrentTrackIndexChanged(index)
                }
            })
            follow()
            if (fresh) start(currentIndex?.value ?: -1)
        })
    }

    override fun observePlayList(playerPlayList: LiveData<List<PresentMedia>>) {
        playerPlayList.observe(this, Observer { list ->
            playListAdapter.updateData(list)
            if (index in list.indices) playListAdapter.updateCurrentItem(index)
            queue = list
            follow()
        })
    }

    private fun uris() = queue.map { Uri.fromFile(File(it.path)) }

    private fun held(player: Player) = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri }

    // A queue the player holds already (a new portrait player's) stays as it is, so the player goes on where it was
    private fun follow() {
        fresh = uris() != playerServiceProvider.playerService.value?.player?.let { held(it) }
    }

    // The player takes the queue at its current item, when the queue's own index comes
    private fun start(index: Int) {
        val player = playerServiceProvider.playerService.value?.player ?: return
        fresh = false
        val uris = uris()
        val held = held(player)
        val goesOn = player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_BUFFERING
        // A queue row's delete takes only its row along, and the player goes on: on its item, or on the next when
        // the row was that item
        if (goesOn && held.filter { it in uris } == uris && (index == -1 || uris[index] == held[player.currentMediaItemIndex]))
            held.indices.reversed().filter { held[it] !in uris }.forEach { player.removeMediaItem(it) }
        // Any other queue takes the player's place in one step, with fresh sources (an empty one would end it at once)
        else if (uris.isNotEmpty()) {
            val factory = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(requireContext()))
            player.setMediaSources(uris.map { factory.createMediaSource(MediaItem.fromUri(it)) }, maxOf(index, 0), 0)
            player.prepare()
        }
        // A queue without a current item takes the one the player goes on with
        if (index == -1 && uris.isNotEmpty()) presenter.onCurrentTrackIndexChanged(player.currentMediaItemIndex)
    }

    override fun observeCurrentIndex(currentItemIndex: LiveData<Int>) {
        currentIndex = currentItemIndex
        // The first index after a new queue is that queue's
        currentItemIndex.observe(this, Observer { if (fresh) start(it) })
        super.observeCurrentIndex(currentItemIndex)
    }

    override fun updatePlayListIndex(index: Int) {
        super.updatePlayListIndex(index)
        this.index = index
        if (index < playListAdapter.itemCount) playListAdapter.updateCurrentItem(index)
    }

    override fun updateItemState(item: PresentMedia) {
        PlayerHelper.duration = item.duration
        playerViewHelper.updateDuration(item.duration)
        titleText.text = item.title
    }

    override fun removeFromPlaylistByIndex(index: Int) {
        playListAdapter.removePresentMedia(index)
    }

    override fun updateButtonsVisibility() {
        backgroundMode.alpha = if (PlayerHelper.backgroundMode) 1f else 0.4f
    }

    override fun updateShuffleState(shuffle: OnOffState) {
        playerViewHelper.setShuffle(shuffle)
    }

    override fun play() {
        playerViewHelper.play()
    }

    override fun pause() {
        playerViewHelper.pause()
    }

    override fun hidePlayer() {
        collapse()
    }

    override fun expand() {
        moveTo(R.layout.player_expanded)
    }

    fun collapse() {
        moveTo(R.layout.player_collapsed)
    }

    // Applies the constraints of the state's layout; the presenter takes the layout as the state
    private fun moveTo(state: Int) {
        val collapsed = state == R.layout.player_collapsed
        ConstraintSet().apply { clone(requireContext(), state) }.applyTo(requireView() as ConstraintLayout)
        // The constraints set every view's alpha back to the layout's; the toggles keep their state's
        btnShuffle.alpha = if (PlayerHelper.shuffleState == OnOffState.ON) 1f else 0.4f
        btnRepeat.alpha = PlayerHelper.repeatState.alpha
        updateButtonsVisibility()
        requireView().setBackgroundColor(if (collapsed) Color.TRANSPARENT else Color.WHITE)
        requireView().isClickable = !collapsed
        playerViewHelper.setCollapsed(collapsed)
        presenter.onActionMove(state)
    }

    companion object {
        fun newInstance() = PlayerPortraitFragment()
    }
}
