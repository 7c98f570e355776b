/*
 * Presenter for the now-playing screen that turns view events into playlist changes, router
 * navigation, analytics calls and updates to the shared player state in PlayerHelper and
 * PlaylistHelper. attachView subscribes to the PlaylistHelper streams, then hands the view the
 * observable playlist, current index and current item. Play/pause, orientation, collapsed/expanded
 * state, the orientation-lock flags and navigation visibility are read and written through
 * PlayerHelper fields, so other screens reading them see the same values. Navigation buttons are
 * hidden 2000 ms after play resumes or the player expands. Their visibility is saved to and
 * restored from a Bundle by enum ordinal.
 */
package com.jalmero.televzr_player.presentation.player.base

import android.app.PendingIntent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.util.Log

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.jalmero.playerview.common.ButtonsShowState
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.RepeatState
import com.jalmero.televzr_player.domain.entity.Media
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.ClipType
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.usecases.interactor.audio.switchToMutable
import com.jalmero.televzr_player.domain.usecases.usecase.PlayListUseCase
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.AnalitycsUseCase
import com.jalmero.televzr_player.presentation.base.BasePresenter
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.models.audio.PresentAudio
import com.jalmero.televzr_player.presentation.models.toPresentMedia
import com.jalmero.televzr_player.presentation.models.toMedia
import com.jalmero.televzr_player.presentation.models.video.PresentClip
import com.jalmero.televzr_player.presentation.models.video.movie.PresentMovie
import com.jalmero.televzr_player.presentation.models.video.tvShow.PresentTVShow
import com.jalmero.televzr_player.presentation.player.R
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.ScreenOrientation
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class NowPlayingPresenter(private val playListUseCase: PlayListUseCase,
                          private val router: NowPlayingContract.Router,
                          private val analitycsUseCase: AnalitycsUseCase)
    : BasePresenter<NowPlayingContract.View>(), NowPlayingContract.Presenter {

    /**
     * Set only by onCurrentTrackChanged and read by onFullScreenClick and handlePlay for
     * analytics; stays null until the first track change.
     */
    private var current: PresentMedia? = null
    /**
     * Holds the last transition progress that was exactly at an end (0 or 1); values in between
     * leave it unchanged.
     */
    private var oldProgress = 0f
    /**
     * ON marks the navigation buttons as hidden (hideNavigation sets ON) and OFF as shown; it
     * starts OFF.
     */
    private var navigationVisibility = OnOffState.OFF

    /**
     * The player is hidden and the menu dismissed before routing. An item of none of the four
     * types is not routed, because the when below has no else branch.
     */
    override fun onChangeNameClicked(item: PresentMedia) {
        view?.hidePlayer()
        view?.dismissContextMenu()

        // The edit screen is picked from the item's own type.
        item.let {
            when (it) {
                is PresentAudio -> router.navigateToEditMeta(item.id)
                is PresentClip -> router.navigateToEditClipMeta(item.id)
                is PresentMovie -> router.navigateToMovieEditMeta(item.id)
                is PresentTVShow -> router.navigateToShowEditMeta(item.id)
            }
        }
    }

    override fun onAddToPlayListClicked(item: PresentMedia) {
        view?.showChoosePlayListPopup(item)
    }

    /**
     * Every non-audio item goes through the video removal.
     */
    override fun onRemoveFromPlayListClicked(item: PresentMedia) {
        if (item is PresentAudio) playListUseCase.removeAudioFromPlayLists(item.id)
        else playListUseCase.removeVideoFromPlayLists(item.id)
    }

    override fun onDeleteClicked(item: PresentMedia) {
        view?.showDeleteFileDialog(item)
    }

    /**
     * A video is added as a one-element list of ids.
     */
    override fun onAddToPlayList(playListId: Long, item: PresentMedia) {
        when (item) {
            is PresentAudio -> playListUseCase.addAudioToPlayList(playListId, item.id)
            else -> playListUseCase.addVideosToPlayList(playListId, listOf(item.id))
        }
    }

    override fun onDeleteConfirmed(item: PresentMedia) {
        playListUseCase.deleteMediaItem(item.id)
    }

    /**
     * Nothing happens when there is no current item; otherwise the domain item is converted and
     * handled like a tapped playlist row.
     */
    override fun onPlayListMoreCurrentClick(location: Point) {
        if (playListUseCase.getCurrentItem().value != null) {
            onPlayListMoreClick(playListUseCase.getCurrentItem().value!!.toPresentMedia(), location)
        }
    }

    override fun onPlayListMoreClick(item: PresentMedia, location: Point) {
        view?.showContextMenu(item, location)
    }

    /**
     * super.attachView runs first so view is set before loadCurrentPlayList hands it the
     * observables.
     */
    override fun attachView(view: NowPlayingContract.View) {
        super.attachView(view)
        manageSubscriptions()
        loadCurrentPlayList()
    }

    /**
     * Worked example after fullscreen from portrait, which clears canGoPortrait and locks
     * landscape: tilting to about 90 degrees sets canGoPortrait, then tilting back near 0 while
     * the screen is landscape releases the lock to SCREEN_ORIENTATION_SENSOR.
     */
    override fun onScreenRotated(angle: Int, actualOrientation: Int) {
        // An angle within DELTA (45) degrees of 90 or 270 counts as landscape tilt; 100 does,
        // while 45 gives |45 - 90| = 45, which is not below DELTA, so it takes the else branch.
        if ((Math.abs(angle - 90) < DELTA) || (Math.abs(angle - 270) < DELTA)) {
            PlayerHelper.canGoPortrait = true
            if (actualOrientation == ORIENTATION_PORTRAIT && PlayerHelper.canGoLandscape) {
                view?.handleOrientationMode(SCREEN_ORIENTATION_SENSOR)
            }
        } else {
            PlayerHelper.canGoLandscape = true
            if (actualOrientation == ORIENTATION_LANDSCAPE) {
                if (PlayerHelper.canGoPortrait) {
                    view?.handleOrientationMode(SCREEN_ORIENTATION_SENSOR)
                }
            }
        }
    }

    /**
     * Landscape opens the landscape player only while the player is NORMAL; collapsed, the stored
     * orientation is left as it was. Portrait navigates back only if the stored orientation was
     * LANDSCAPE. The context menu is dismissed in every case.
     */
    override fun onOrientationChanged(orientation: Int) {
        PlayerHelper.orientation = true
        if (orientation == ORIENTATION_LANDSCAPE &&
                PlayerHelper.playerState == PlayerState.NORMAL) {
            router.navigateToLandscapePlayer()
            PlayerHelper.playerOrientation = ScreenOrientation.LANDSCAPE
        } else if (orientation == ORIENTATION_PORTRAIT){
            if (PlayerHelper.playerOrientation == ScreenOrientation.LANDSCAPE) {
                router.navigateToPortraitPlayer()
            }
            PlayerHelper.playerOrientation = ScreenOrientation.PORTRAIT
        }
        view?.dismissContextMenu()
    }

    private fun loadCurrentPlayList() {

        // Each domain item is mapped to its presentation model; the current item may be null, so
        // it is mapped with a safe call.
        val playList = playListUseCase.getPlayerPlayList()
                .switchToMutable { it.items.map { it.toPresentMedia() } }

        val currentItem = playListUseCase.getCurrentItem()
                .switchToMutable { it?.toPresentMedia() }

        view?.observePlayList(playList)
        view?.observeCurrentIndex(playListUseCase.getCurrentItemIndex())
        view?.observeCurrentItem(currentItem)
    }

    override fun onPlayerButtonsVisibilityChanged(state: ButtonsShowState) {
        when (state) {
            ButtonsShowState.SHOW -> {
                view?.showNavigationButtons()
            }
            ButtonsShowState.HIDE -> {
                view?.hideNavigationButtons()
            }
        }
    }

    /**
     * The stored state is flipped, not set from the argument. Any argument that differs from the
     * stored value toggles PAUSED and RESUMED.
     */
    override fun onPlayChanged(state: PlayedState) {

        // Repeating the stored state changes nothing but is announced again, so the screens learn
        // the state of a play that a screen started.
        if (PlayerHelper.playedState == state)
            // Also reaches handlePlayedStateChanged through the subscription made in
            // manageSubscriptions.
            return PlaylistHelper.onPlayedStateChanged.onNext(state)

        when (PlayerHelper.playedState) {
            PlayedState.PAUSED -> {
                PlayerHelper.playedState = PlayedState.RESUMED
                view?.updateResumeState()
                // The timer runs on the io scheduler and its result comes back on the main thread.
                // The check runs when the timer fires, so collapsing within the 2000 ms keeps the
                // buttons.
                Observable.timer(LONG_DELAY, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onNext = {
                                    if (PlayerHelper.playerState == PlayerState.NORMAL) {
                                        hideNavigation()
                                    }
                                }
                        )
                        .addTo(disposables)

                if (!PlayerHelper.backgroundMode) {
                }
            }
            PlayedState.RESUMED -> {
                PlayerHelper.playedState = PlayedState.PAUSED
                view?.updatePauseState()
                if (!PlayerHelper.backgroundMode) {
                }
            }
        }
        // The state after the toggle is broadcast, which this presenter also receives in
        // manageSubscriptions.
        PlaylistHelper.onPlayedStateChanged.onNext(PlayerHelper.playedState)
    }

    /**
     * The conversion goes by constant name, so both OnOffState enums must share names, or valueOf
     * throws IllegalArgumentException.
     */
    override fun onShuffleChanged(shuffle: OnOffState) {
        PlayerHelper.shuffleState = shuffle
        // Announced in the playlist screens' own kind of state
        PlaylistHelper.onShuffleModChanged.onNext(
                com.jalmero.televzr_player.presentation.player.common.enums.OnOffState.valueOf(shuffle.name))
    }

    override fun onRepeatChanged(repeat: RepeatState) {
        PlayerHelper.repeatState = repeat
    }

    override fun onSpeedChanged(speed: Float) {
        PlayerHelper.playerSpeed = speed
    }

    private fun manageSubscriptions() {
        // Pauses only when playing; since onPlayChanged toggles, calling it while paused would
        // resume playback instead.
        PlayerHelper.needPause
                .subscribeBy(
                        onNext = {
                            if (PlayerHelper.playedState == PlayedState.RESUMED) {
                                onPlayChanged(PlayedState.PAUSED)
                            }
                        }
                )
                .addTo(disposables)

        // A tapped item becomes the current one; a new player screen takes only the taps after it
        PlaylistHelper.updateCurrentPlaylistItem
                .skip(if (PlaylistHelper.updateCurrentPlaylistItem.hasValue()) 1 else 0)
                .subscribeBy(
                        onNext = {
                            playListUseCase.updateCurrentItem(it.toMedia())
                        }
                )
                .addTo(disposables)

        // A new player screen takes only the requests after it; its own buttons have set the state since the last
        PlaylistHelper.onNeedPlayedStateChange
                .skip(if (PlaylistHelper.onNeedPlayedStateChange.hasValue()) 1 else 0)
                .subscribeBy(
                        onNext = {
                            onPlayChanged(it)
                        }
                )
                .addTo(disposables)

        // Converted back by name into the player view's OnOffState, with the same name rule as
        // onShuffleChanged.
        PlaylistHelper.onNeedShuffleModChange
                .subscribeBy(
                        onNext = {
                            view?.updateShuffleState(OnOffState.valueOf(it.name))
                        }
                )
                .addTo(disposables)

        // subscribeOn moves only the subscribe call; values pushed into a subject reach this block
        // on the thread that called onNext.
        PlaylistHelper.onPlayedStateChanged
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view?.handlePlayedStateChanged(it)
                }
                .addTo(disposables)
    }

    /**
     * The shared flag is set before the view refreshes its buttons. handlePlay later reports this
     * flag.
     */
    override fun onBackgroundModeChanged(checked: Boolean) {

        PlayerHelper.backgroundMode = checked
        analitycsUseCase.backgroundModeChanged(checked)

        view?.updateButtonsVisibility()
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        // The int is an ordinal written by onSaveInstanceState. A missing key reads as 0, which is
        // the first constant, and reordering OnOffState changes what a saved value restores to.
        navigationVisibility = OnOffState.values()[bundle.getInt(KEY_NAVIGATION_VISIBILITY)]
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_NAVIGATION_VISIBILITY, navigationVisibility.ordinal)
    }

    /**
     * Each branch clears the flag for the opposite direction and locks the sensor to the new one;
     * onScreenRotated sets the flag again once the device is physically tilted. In the analytics
     * call, isLocal is true for any item that is not a clip.
     */
    override fun onFullScreenClick() {
        when (PlayerHelper.playerOrientation) {
            ScreenOrientation.PORTRAIT -> {

                analitycsUseCase.openFullscreen(
                        isAudio = current is PresentAudio,
                        isLocal = current.let { if (it is PresentClip) it.type == ClipType.FROM_CAMERA else true })
                PlayerHelper.canGoPortrait = false
                view?.handleOrientationMode(SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
            ScreenOrientation.LANDSCAPE -> {
                PlayerHelper.canGoLandscape = false
                view?.handleOrientationMode(SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            }
        }
    }

    override fun onCurrentTrackChanged(media: PresentMedia) {
        current = media
    }

    /**
     * For example, 0.5 after 1 leaves oldProgress at 1.
     */
    override fun onTransitionProgressChanged(progress: Float) {
        if (progress == PROGRESS_END) {
            oldProgress = progress
        } else if (progress == PROGRESS_START) {
            oldProgress = progress
        }
        Log.d("xxxxx", "pr: $oldProgress")
    }

    /**
     * toFloat throws NumberFormatException for non-numeric text. Unlike the Float overload, this
     * one forwards the speed to the view and does not store it in PlayerHelper.
     */
    override fun onSpeedChanged(speed: String) {
        val floatSpeed = speed.toFloat()
        view?.updatePlayerSpeed(floatSpeed)
    }

    /**
     * The id is compared with the collapsed and expanded layout ids; any other id changes nothing.
     */
    override fun onActionMove(id: Int) {
        if (id == R.layout.player_collapsed) {
            PlayerHelper.playerState = PlayerState.COLLAPSED
            view?.handleCollapsedState()
            view?.handleOrientationMode(SCREEN_ORIENTATION_PORTRAIT)
        } else if (id == R.layout.player_expanded) {
            // Remember whether the player was collapsed before switching to the normal state
            val wasCollapsed = PlayerHelper.playerState == PlayerState.COLLAPSED
            PlayerHelper.playerState = PlayerState.NORMAL
            view?.handleExpandedState()
            if (wasCollapsed) {
                view?.handleOrientationMode(SCREEN_ORIENTATION_SENSOR)
            }
            // Navigation hides itself after 2000 ms only while playing, and only if the player is
            // still NORMAL then.
            if (PlayerHelper.playedState == PlayedState.RESUMED) {
                Observable.timer(LONG_DELAY, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onNext = {
                                    if (PlayerHelper.playerState == PlayerState.NORMAL) {
                                        hideNavigation()
                                    }
                                }
                        )
                        .addTo(disposables)
            }
        }
    }

    /**
     * In landscape everything else on the player is hidden as well, and changeNavigationVisibility
     * shows it again.
     */
    private fun hideNavigation() {
        view?.hideNavigationButtons()
        navigationVisibility = OnOffState.ON
        if (PlayerHelper.playerOrientation == ScreenOrientation.LANDSCAPE) {
            view?.hideAll()
        }
    }

    /**
     * Returns true only when the tap expanded a collapsed player; otherwise it toggles the
     * navigation buttons and returns false.
     */
    override fun onPlayerClick(): Boolean {
        return when (PlayerHelper.playerState) {
            PlayerState.COLLAPSED -> {
                view?.expand()
                true
            }
            else -> {
                changeNavigationVisibility()
                false
            }
        }
    }

    private fun changeNavigationVisibility() {
        when (navigationVisibility) {
            OnOffState.ON -> {
                navigationVisibility = OnOffState.OFF
                view?.showNavigationButtons()
                if (PlayerHelper.playerOrientation == ScreenOrientation.LANDSCAPE) {
                    view?.showAll()
                }
            }
            OnOffState.OFF -> hideNavigation()
        }
    }

    /*
        Player events
     */

    override fun onCurrentTrackIndexChanged(index: Int) {
        playListUseCase.updateCurrentIndex(index)
    }

    override fun onPlayListItemClick(item: PresentMedia) {
        // Builds a domain Media from the item's id, title, path and duration; type-specific fields
        // of the presentation model are not carried over.
        playListUseCase.updateCurrentItem(Media(item.id, item.title, item.path, item.duration, -1))
    }

    override fun handlePlay() {
        val isAudio = current is PresentAudio
        // True for every item that is not a clip, and for a clip only when it comes from the
        // camera.
        val isCameraClip = if (current is PresentClip) (current as PresentClip).type == ClipType.FROM_CAMERA else true
        // Nothing is reported when there is no current item or its path is null.
        current?.let {
            it.path?.let { path ->
                val start = 1 + path.lastIndexOf(".")
                val extension = path.substring(start)
                analitycsUseCase.play(
                        it.path,
                        isAudio,
                        isCameraClip,
                        extension,
                        PlayerHelper.backgroundMode)
            }
        }
    }



    companion object {
        /**
         * The wait in milliseconds before navigation buttons are hidden after resuming or
         * expanding.
         */
        private const val LONG_DELAY = 2000L
        private const val STANDARD_DELAY = 200L
        private const val PROGRESS_START = 0f
        private const val PROGRESS_END = 1f

        private const val KEY_NAVIGATION_VISIBILITY = "KEY_NAVIGATION_VISIBILITY"
        private const val KEY_SHUFFLE_STATE = "KEY_SHUFFLE_STATE"
        private const val KEY_REPEAT_STATE = "KEY_REPEAT_STATE"
        private const val KEY_PLAYED_STATE = "KEY_PLAYED_STATE"
        private const val KEY_PLAYER_STATE = "KEY_PLAYER_STATE"
        private const val KEY_CURRENT_INDEX = "KEY_CURRENT_INDEX"
        private const val KEY_SCREEN_ORIENTATION = "KEY_SCREEN_ORIENTATION"

        /**
         * The half-width in degrees of the landscape tilt window around 90 and 270 that
         * onScreenRotated uses.
         */
        private const val DELTA = 45
    }

    /**
     * The notification callbacks give no intent, text, title or icon.
     */
    override fun createCurrentContentIntent(player: Player?): PendingIntent? = null

    override fun getCurrentContentText(player: Player?): String = ""

    override fun getCurrentContentTitle(player: Player?): String = ""

    override fun getCurrentLargeIcon(player: Player?, callback: PlayerNotificationManager.BitmapCallback?): Bitmap? = null
}
