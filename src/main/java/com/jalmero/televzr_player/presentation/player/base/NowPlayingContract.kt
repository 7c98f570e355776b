/*
 * Declares the contract for the now-playing player screen as three nested interfaces: View,
 * Presenter and Router. The Presenter takes user and player events through its on-prefixed methods
 * and answers through the View's update, show, hide and notification methods. The View also
 * receives LiveData streams for the playlist, the current item and the current index to observe.
 * The Presenter doubles as an ExoPlayer MediaDescriptionAdapter, so it supplies the text and
 * artwork that PlayerNotificationManager shows.
 */
package com.jalmero.televzr_player.presentation.player.base

import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle

import androidx.lifecycle.LiveData

import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.jalmero.playerview.common.ButtonsShowState
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.RepeatState
import com.jalmero.televzr_player.presentation.base.BaseContract
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.player.common.enums.PlayAction
import com.jalmero.televzr_player.presentation.player.common.enums.PlaybackStatus

import java.util.concurrent.ExecutionException

interface NowPlayingContract {

    interface View: BaseContract.View {

        fun handleOrientationMode(orientation: Int)

        fun handleCollapsedState()

        fun handleExpandedState()

        fun justExpand()

        fun showCover(url: String)

        fun showAll()

        fun hideAll()

        fun updateButtonsVisibility()

        fun hidePlayer()

        fun hideCover()

        fun navigateToLandscapePlayer()

        fun updatePauseState()

        fun updateResumeState()

        fun updateShuffleState(shuffle: OnOffState)

        fun handlePlayedStateChanged(playedState: PlayedState)

        fun updatePlayerSpeed(speed: Float)

        fun updateItemState(item: PresentMedia)

        fun showContextMenu(item: PresentMedia, position: Point)

        fun showNavigationButtons()

        fun hideNavigationButtons()

        fun goBack()

        fun showChoosePlayListPopup(item: PresentMedia)

        fun dismissContextMenu()

        /**
         * largeIcon is nullable, so the notification has to be built even when no artwork is
         * available; state picks the playback status the notification reflects.
         */
        fun buildNotification(largeIcon: Bitmap?, state: PlaybackStatus, media: PresentMedia)

        /**
         * Returns a PendingIntent that carries the given action, ready to attach to a notification
         * button.
         */
        fun playbackAction(action: PlayAction): PendingIntent

        fun removeNotification()

        fun expand()

        /**
         * These checked exceptions are declared so Java callers must handle them. They are the
         * ones a blocking Future.get throws. The result may be null when no bitmap exists for
         * albumId.
         */
        @Throws(InterruptedException::class, ExecutionException::class)
        fun getAlbumBitmap(albumId: Long): Bitmap?

        fun removeNowPlayingItem(item: PresentMedia, position: Int)

        fun removeFromPlaylistByIndex(index: Int)

        /**
         * The three observe methods hand the View LiveData to subscribe to; the current item
         * stream is typed PresentMedia?, so its observer must cope with having no item.
         */
        fun observeCurrentIndex(playListIndex: LiveData<Int>)

        fun observeCurrentItem(currentItem: LiveData<PresentMedia?>)

        fun observePlayList(playerPlayList: LiveData<List<PresentMedia>>)

        fun updatePlayListIndex(index: Int)

        fun showDeleteFileDialog(item: PresentMedia)

    }


    /**
     * Because it extends MediaDescriptionAdapter, every Presenter must also answer the
     * notification manager's queries for content title, text, content intent and large icon.
     */
    interface Presenter: BaseContract.Presenter<View>, PlayerNotificationManager.MediaDescriptionAdapter {

        fun onAddToPlayList(playListId: Long, item: PresentMedia)

        fun onOrientationChanged(orientation: Int)

        fun onPlayerButtonsVisibilityChanged(visibility: ButtonsShowState)

        fun onPlayChanged(playedState: PlayedState)

        fun onSpeedChanged(speed: Float)

        /**
         * This overload takes the speed as text, so an implementation has to parse it before use,
         * unlike the Float version above.
         */
        fun onSpeedChanged(speed: String)

        fun onCurrentTrackChanged(item: PresentMedia)

        fun onTransitionProgressChanged(progress: Float)

        fun onShuffleChanged(shuffleState: OnOffState)

        fun onRepeatChanged(repeatState: RepeatState)

        fun onPlayerClick(): Boolean

        fun onFullScreenClick()

        fun handlePlay()

        fun onCurrentTrackIndexChanged(playListIndex: Int)

        fun onBackgroundModeChanged(isActivated: Boolean)

        fun onAddToPlayListClicked(item: PresentMedia)

        fun onRemoveFromPlayListClicked(item: PresentMedia)

        fun onPlayListItemClick(item: PresentMedia)

        fun onPlayListMoreClick(item: PresentMedia, position: Point)

        /**
         * Unlike onPlayListMoreClick it carries no item, only the menu position.
         */
        fun onPlayListMoreCurrentClick(position: Point)

        /**
         * Deletion has two entry points, a click and a confirmation, matching the View's
         * showDeleteFileDialog that takes the same PresentMedia.
         */
        fun onDeleteClicked(item: PresentMedia)

        fun onChangeNameClicked(item: PresentMedia)

        fun onDeleteConfirmed(item: PresentMedia)

        fun onActionMove(id: Int)

        fun onScreenRotated(rotation: Int, orientation: Int)

        /**
         * Implementations write their state into this Bundle and read it back in
         * onRestoreInstanceState, so the keys used must match between the two.
         */
        fun onSaveInstanceState(state: Bundle)

        fun onRestoreInstanceState(state: Bundle)

    }


    /**
     * Navigation targets: the two orientation screens, and one metadata editor per media kind,
     * each opened with that kind's Long id.
     */
    interface Router {

        fun navigateToLandscapePlayer()

        fun navigateToPortraitPlayer()

        fun navigateToEditMeta(audioId: Long)

        fun navigateToEditClipMeta(videoId: Long)

        fun navigateToShowEditMeta(episodeId: Long)

        fun navigateToMovieEditMeta(movieId: Long)

    }

}
