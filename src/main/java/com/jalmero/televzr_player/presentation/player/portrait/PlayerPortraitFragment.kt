package com.jalmero.televzr_player.presentation.player.portrait

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
    // The paths the sources were made from, so that an equal list does not rebuild them
    private var paths = emptyList<String>()
    // The current index, kept for a list that arrives after it
    private var index = -1
    // While a new queue replaces the old one, the player's moves between them are not the user's
    private var swapping = false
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
                    if (!swapping) presenter.onCurrentTrackIndexChanged(index)
                }
            })
            prepare()
        })
    }

    // The player takes the queue's sources once both exist (an empty source would end it at once),
    // and again for a new queue after it stopped on a file it could not play; it keeps its item and
    // position, so a new portrait player goes on where the last one was
    private fun prepare() {
        val player = playerServiceProvider.playerService.value?.player ?: return
        if (concatenatedSource.size == 0) return
        player.setMediaSource(concatenatedSource, false)
        player.prepare()
    }

    override fun observePlayList(playerPlayList: LiveData<List<PresentMedia>>) {
        playerPlayList.observe(this, Observer { list ->
            playListAdapter.updateData(list)
            if (index in list.indices) playListAdapter.updateCurrentItem(index)
            if (list.map { it.path } == paths) return@Observer
            val first = paths.isEmpty()
            val old = paths
            paths = list.map { it.path }
            // Items that left the queue take only their sources along, so the player goes on with the rest
            if (old.size > paths.size && old.filter { it in paths } == paths) {
                old.indices.reversed().filter { old[it] !in paths }.forEach { concatenatedSource.removeMediaSource(it) }
                return@Observer
            }
            val factory = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(requireContext()))
            // The old sources go once the player holds the new ones (a queue that ends or is wholly replaced at once
            // ends the player, and its end pauses it); then the player stands on the queue's current item
            val oldCount = concatenatedSource.size
            val handler = Handler(Looper.getMainLooper())
            swapping = oldCount > 0
            // A player that stopped on a file it could not play starts again once the old sources are gone
            val stopped = playerServiceProvider.playerService.value?.player?.playbackState == Player.STATE_IDLE
            concatenatedSource.addMediaSources(paths.map { factory.createMediaSource(MediaItem.fromUri(Uri.fromFile(File(it)))) }, handler) {
                if (oldCount > 0) concatenatedSource.removeMediaSourceRange(0, concatenatedSource.size - paths.size, handler) {
                    swapping = false
                    if (stopped) prepare()
                    val player = playerServiceProvider.playerService.value?.player ?: return@removeMediaSourceRange
                    val current = currentIndex?.value ?: -1
                    // A queue without a current item takes the one the player went on with
                    if (current !in paths.indices) presenter.onCurrentTrackIndexChanged(player.currentWindowIndex)
                    else if (player.currentWindowIndex != current) player.seekTo(current, 0)
                }
            }
            if (first || stopped && oldCount == 0) prepare()
        })
    }

    override fun observeCurrentIndex(currentItemIndex: LiveData<Int>) {
        currentIndex = currentItemIndex
        super.observeCurrentIndex(currentItemIndex)
    }

    override fun updatePlayListIndex(index: Int) {
        // A swap seeks to the current item once the player holds the new queue
        if (!swapping) super.updatePlayListIndex(index)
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
