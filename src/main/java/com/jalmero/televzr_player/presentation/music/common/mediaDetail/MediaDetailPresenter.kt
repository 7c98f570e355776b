/*
 * Backs a detail screen that shows one item and its list of entries, plays that list as the
 * player's audio playlist, toggles pause and resume, and syncs shuffle mode with the player
 * through the PlaylistHelper event streams. attachView subscribes to shuffle events and then loads
 * the item, its details and the player playlist into the view. Subclasses supply the item, the
 * details and the audio ids that form the playlist. Played state follows the player only while the
 * player's content matches those ids.
 */
package com.jalmero.televzr_player.presentation.music.common.mediaDetail

import androidx.lifecycle.LiveData
import com.jalmero.playerview.common.PlayedState
import com.jalmero.televzr_player.domain.entity.Media
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.extensions.switchToMutable
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.toAudio
import com.jalmero.televzr_player.presentation.models.PresentObject
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.toPresentPlayList
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.enums.OnOffState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

abstract class MediaDetailPresenter<T : Any, D : PresentObject>(
    private val playListUseCase: PlayListUseCase
) : BasePresenter<MediaDetailContract.View<T, D>>(),
    MediaDetailContract.Presenter<T, D> {

    /**
     * Starts as RESUMED and changes only through changePlayedState, so a play tap before any state
     * event sends PAUSED.
     */
    private var playedState: PlayedState = PlayedState.RESUMED
    private var shuffleMode = false
    protected var items: LiveData<List<D>>? = null
    private var playedStateListener: Disposable? = null

    /**
     * The shuffle subscription is added to disposables, so it lasts until the base presenter
     * disposes them; loadData runs after super.attachView so that view is set for the observe
     * calls.
     */
    override fun attachView(view: MediaDetailContract.View<T, D>, itemId: Long) {
        super.attachView(view)
        // Shuffle changes from the player keep shuffleMode and the view in step; OnOffState values
        // other than ON and OFF are ignored.
        PlaylistHelper.onShuffleModChanged.subscribe { shuffleState ->
            run {
                when (shuffleState) {
                    OnOffState.ON -> {
                        shuffleMode = true
                        view.updateShuffleOnState()
                    }
                    OnOffState.OFF -> {
                        shuffleMode = false
                        view.updateShuffleOffState()
                    }
                    else -> {
                    }
                }
            }
        }.addTo(disposables)

        loadData(itemId)
    }

    /**
     * When this list is already playing, the tap sends the opposite of playedState, for example
     * RESUMED sends PAUSED.
     */
    override fun onPlayClicked(item: PresentAudio?) {
        // Another playlist is playing: replace the player playlist with this item's audios
        if (isOtherPlayListPlaying()) {
            val playlistAudioIds = calculatePlayListIds()
            // The tapped row, or else the list's first track, is the item the player plays
            (item?.toAudio() ?: playlistAudioIds.firstOrNull()?.let { Media(it, "", "", 0, -1) })
                ?.let { playListUseCase.updateCurrentItem(it) }
            // Videos are cleared so the player holds only this list's audios.
            playListUseCase.replacePlayerPlayListVideos(emptyList())
            playListUseCase.replacePlayerPlayListAudios(playlistAudioIds)
        } else
            if (playedState == PlayedState.RESUMED)
                PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.PAUSED)
            else
                PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
    }

    /**
     * The flag and view change at once, then the player is asked to follow; its reply on
     * onShuffleModChanged sets the same value again.
     */
    override fun onShuffleModeClicked() {
        shuffleMode = !shuffleMode
        if (shuffleMode)
            view?.updateShuffleOnState()
        else if (!shuffleMode)
            view?.updateShuffleOffState()

        val needToChange = if (shuffleMode) OnOffState.ON else OnOffState.OFF
        PlaylistHelper.onNeedShuffleModChange.onNext(needToChange)
    }

    override fun onCurrentPlayListChanged() {
        if (isCurrentPlayListPlaying()) {
            // State events are tracked only while this playlist is playing, by one subscription.
            playedStateListener?.dispose()
            playedStateListener = PlaylistHelper.onPlayedStateChanged
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> changePlayedState(state) }
                .addTo(disposables)

            // A list that became current while paused is resumed.
            if (playedState == PlayedState.PAUSED)
                PlaylistHelper.onNeedPlayedStateChange.onNext(PlayedState.RESUMED)
        } else {
            if (playedStateListener?.isDisposed == false)
                playedStateListener?.dispose()
            // Once another playlist takes over, this screen shows paused whatever the player is
            // doing.
            changePlayedState(PlayedState.PAUSED)
        }
    }

    private fun changePlayedState(state: PlayedState) {
        playedState = state
        view?.handlePlayedState(state)
    }

    private fun loadData(itemId: Long) {
        // The player's playlist is mapped to presentation objects for the view.
        val currentPlayList = playListUseCase.getPlayerPlayList().switchToMutable {
            it.toPresentPlayList()
        }
        view?.observeItem(loadItem(itemId))
        // items must be assigned here, because both playing checks read it with !!.
        items = loadItemDetails(itemId)
        view?.observeItemDetails(items!!)
        view?.observeCurrentPlayList(currentPlayList)
    }

    abstract fun loadItem(itemId: Long): LiveData<T>
    abstract fun loadItemDetails(itemId: Long): LiveData<List<D>>

    /**
     * Gives false until the details have emitted a value; after that it asks whether the player's
     * content is no videos plus this list's audio ids.
     */
    private fun isCurrentPlayListPlaying(): Boolean {
        return items!!.value != null && playListUseCase.isContentPlaying(emptyList(), calculatePlayListIds())
    }

    protected fun isOtherPlayListPlaying(): Boolean {
        return items!!.value != null && !playListUseCase.isContentPlaying(emptyList(), calculatePlayListIds())
    }

    /**
     * Audio ids of this item's playlist, used both to fill the player and to tell whether this
     * list is the one playing.
     */
    abstract fun calculatePlayListIds(): List<Long>

}
