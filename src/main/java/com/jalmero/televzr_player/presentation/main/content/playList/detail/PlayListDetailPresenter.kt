/*
 * Drives the detail screen for one playlist. attachView stores the id, gives the view LiveData for
 * the playlist, its media, its images and the player's current playlist, and follows shuffle
 * changes from PlaylistHelper. Shuffle mode and played state are kept here and sent back to the
 * player through PlaylistHelper subjects. Whenever the playlist mapping runs,
 * onCurrentPlayListChanged checks whether this playlist is the one playing. It then either listens
 * for played-state events or resets to PAUSED.
 */
package com.jalmero.televzr_player.presentation.main.content.playList.detail

import androidx.lifecycle.LiveData
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.toMedia
import com.jalmero.televzr_player.presentation.models.toPresentMedia
import com.jalmero.televzr_player.presentation.models.toPresentPlayList
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

class PlayListDetailPresenter(
    private val router: PlayListDetailContract.Router,
    private val playListUseCase: PlayListUseCase
) : BasePresenter<PlayListDetailContract.View>(), PlayListDetailContract.Presenter {

    /**
     * Set both by shuffle events from the player and by local clicks, so it follows whichever
     * changed last.
     */
    private var shuffleMode = false

    private lateinit var playList: LiveData<PlayList>
    /**
     * Stays -1 until attachView sets it.
     */
    private var playListId: Long = -1

    private var playedStateListener: Disposable? = null
    /**
     * Starts PAUSED and changes only through changePlayedState, which also updates the view.
     */
    private var playedState = PlayedState.PAUSED

    override fun attachView(view: PlayListDetailFragment, id: Long) {
        super.attachView(view)
        this.playListId = id
        loadPlaylist(id)
        // Added to disposables, so it lasts as long as the presenter's other subscriptions. States
        // other than ON and OFF are ignored.
        PlaylistHelper.onShuffleModChanged
            .subscribe { state ->
                when (state) {
                    OnOffState.OFF -> {
                        shuffleMode = false
                        view.updateShuffleOffState()
                    }
                    OnOffState.ON -> {
                        shuffleMode = true
                        view.updateShuffleOnState()
                    }
                    else -> {}
                }
            }
            .addTo(disposables)
    }

    private fun loadPlaylist(id: Long) {
        playList = playListUseCase.getPlayListById(id)
        // The mapping lambda also calls onCurrentPlayListChanged, so the playback check runs again
        // each time a playlist value is mapped.
        val playListLiveData = playList.switchToMutable {
            onCurrentPlayListChanged()
            it.toPresentPlayList()
        }
        val playListMediaLiveData =  playListUseCase.getPlayListMediaById(id).switchToMutable { list ->
            list.map { it.toPresentMedia() }
        }
        val currentPlayListLiveData = playListUseCase.getPlayerPlayList().switchToMutable {
            it.toPresentPlayList()
        }

        view?.updatePlayListState(playListLiveData)
        view?.updatePlayListMedia(playListMediaLiveData)
        view?.updateImage(playListUseCase.getPlayListImagesById(id))
        view?.observeCurrentPlayList(currentPlayListLiveData)
    }

    override fun onShuffleModeClicked() {
        shuffleMode = !shuffleMode
        when {
            shuffleMode -> view?.updateShuffleOnState()
            !shuffleMode -> view?.updateShuffleOffState()
        }
        // The view is updated first, and then the player is asked to follow the new mode.
        PlaylistHelper.onNeedShuffleModChange.onNext(
            if (shuffleMode) OnOffState.ON else OnOffState.OFF)
    }

    /**
     * If the player holds other content, it is loaded with this playlist's audio and video ids. If
     * this playlist is playing, its state toggles. For an unloaded or empty playlist, both checks
     * return false and nothing happens. The non-null assertions are reached only after
     * isOtherPlayListPlaying found a value.
     */
    override fun onPlayClicked() {
        if (isOtherPlayListPlaying()) {
            playListUseCase.replacePlayerPlayListAudios(playList.value!!.audio.map { it.id })
            playListUseCase.replacePlayerPlayListVideos(playList.value!!.video.map { it.id })
        } else if (isCurrentPlayListPlaying()) {
            if (playedState == PlayedState.RESUMED) {
                PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.PAUSED)
            } else {
                PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
            }
        }
    }

    override fun onTrackClick(item: PresentMedia) {
        // The current item changes only when the player is not busy with another playlist. This
        // includes an empty or unloaded playlist, since then isOtherPlayListPlaying is false.
        if (!isOtherPlayListPlaying()) {
            playListUseCase.updateCurrentItem(item.toMedia())
        }
    }

    override fun onTrackMoreClick(contentItem: PresentMedia) {

    }

    override fun onBackClick() {
        router.goBack()
    }

    override fun onCurrentPlayListChanged() {
        if (isCurrentPlayListPlaying()) {
            // The previous subscription goes, so only one follows the player.
            playedStateListener?.dispose()
            playedStateListener = PlaylistHelper.onPlayedStateChanged
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    changePlayedState(state)
                }
                .addTo(disposables)

            // If this playlist became current while paused, playback starts again from the first
            // item.
            if (playedState == PlayedState.PAUSED) {
                playListUseCase.updateCurrentIndex(0)
                PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
            }
        } else {
            // The player is on other content, so the listener is dropped and the view is shown as
            // paused.
            playedStateListener?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            changePlayedState(PlayedState.PAUSED)
        }
    }

    private fun changePlayedState(state: PlayedState) {
        playedState = state
        view?.handlePlayedState(state)
    }

    /**
     * Returns true only when the playlist is loaded, holds at least one audio or video item, and
     * the use case reports those ids as playing.
     */
    private fun isCurrentPlayListPlaying() : Boolean {
        if (!this::playList.isInitialized) return false
        return playList.value?.let { playList ->
            if (playList.video.isNotEmpty() || playList.audio.isNotEmpty()) {
                val videoIds = playList.video.map { it.id }
                val audioIds = playList.audio.map { it.id }
                playListUseCase.isContentPlaying(videoIds, audioIds)
            } else {
                false
            }
        } ?: false
    }

    /**
     * This is not just the negation of isCurrentPlayListPlaying. Both return false for an unloaded
     * or empty playlist, so neither branch of onPlayClicked runs.
     */
    private fun isOtherPlayListPlaying() : Boolean {
        if (!this::playList.isInitialized) return false
        return playList.value?.let { playList ->
            if (playList.video.isNotEmpty() || playList.audio.isNotEmpty()) {
                val videoIds = playList.video.map { it.id }
                val audioIds = playList.audio.map { it.id }
                !playListUseCase.isContentPlaying(videoIds, audioIds)
            } else {
                false
            }
        } ?: false
    }
}
