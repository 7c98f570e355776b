/*
 * An abstract now-playing screen base that links a NowPlayingContract presenter with the shared
 * PlayerHelper state and the ExoPlayer held by PlayerService. Subclasses supply the layout and the
 * play and pause hooks, while the presenter calls back into the view methods here for resume,
 * pause, seeking, orientation, notifications, dialogs and popups. onAttach takes the host as
 * PlayerServiceProvider. onViewCreated attaches the presenter, builds the orientation listener and
 * wires the background switch and the buttons. onDestroyView undoes this. LiveData observers for
 * the current item and index forward changes to the presenter and to PlayerHelper.
 */
package com.jalmero.televzr_player.presentation.player.base

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.setVisibleClick
import com.jalmero.televzr_player.extensions.replaceWithBackStack
import com.jalmero.televzr_player.extensions.toAlbumArtUri
import com.jalmero.televzr_player.glide.toBitmap
import com.jalmero.televzr_player.presentation.base.BaseFragment
import com.jalmero.televzr_player.presentation.common.addToPopup.AddToPlayListPopup
import com.jalmero.televzr_player.presentation.models.PresentMedia
import com.jalmero.televzr_player.presentation.player.PlayerActionService
import com.jalmero.televzr_player.presentation.player.R
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.PlayerService
import com.jalmero.televzr_player.presentation.player.common.PlayerServiceProvider
import com.jalmero.televzr_player.presentation.player.common.enums.PlayAction
import com.jalmero.televzr_player.presentation.player.common.enums.PlaybackStatus
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState
import com.jalmero.televzr_player.presentation.player.getLocationRight
import com.jalmero.televzr_player.presentation.player.landscape.PlayerLandscapeFragment

import io.reactivex.disposables.Disposable

import java.util.concurrent.ExecutionException

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * The host activity must implement PlayerServiceProvider, and playerService is not assigned in
 * this class, so it must be set before onSaveInstanceState or updatePlayerSpeed run.
 */
abstract class NowPlayingFragment : BaseFragment(), NowPlayingContract.View {

    /**
     * Resolved lazily from the Kodein container, which includes the module built by diModule, so
     * the presenter exists only on first access.
     */
    val presenter: NowPlayingContract.Presenter by instance()
    protected lateinit var playerServiceProvider: PlayerServiceProvider
    protected lateinit var mOrientationListener: OrientationEventListener
    lateinit var playerService: PlayerService
    /**
     * removeNowPlayingItem removes from this source by playlist index, so its order must match the
     * indices the presenter reports.
     */
    protected val concatenatedSource = ConcatenatingMediaSource()
    /**
     * Holds the last background-mode value accepted while the switch was visible, so a toggle made
     * while the switch is hidden can be reverted to it.
     */
    private var lastMode = false
    /**
     * Disposed in onViewCreated so a subscription left from an earlier view does not carry over.
     */
    private var backClickDisposable: Disposable? = null
    /**
     * Keeps the latest context menu so dismissContextMenu can close it; each showContextMenu call
     * replaces it.
     */
    private var popupMenu: PopupWindow? = null

    override fun observeCurrentItem(currentItem: LiveData<PresentMedia?>) {
        // Null items are ignored, so a cleared current item leaves the screen as it was.
        currentItem.observe(this, Observer { item ->
            if (item != null) {
                presenter.onCurrentTrackChanged(item)
                updateItemState(item)
                // Auto-play needs both the flag and the RESUMED state; otherwise the flag is
                // re-armed, so after onDestroyView clears it, the first item update does not play
                // but later updates do.
                if (PlayerHelper.shouldPlayOnItemUpdate && PlayerHelper.playedState == PlayedState.RESUMED) {
                    Log.d("myLog", ">>>>>>> play")
                    PlayerHelper.play(requireActivity())
                    play()
                } else {
                    PlayerHelper.shouldPlayOnItemUpdate = true
                }
            }
        })
    }

    override fun observeCurrentIndex(currentItemIndex: LiveData<Int>) {
        // An index of -1 is skipped; any other index seeks the shared player through
        // updatePlayListIndex.
        currentItemIndex.observe(this, Observer { index ->
            if (index == null || index != -1) {
                updatePlayListIndex(index!!)
            }
        })
    }

    override fun diModule(): Kodein.Module {
        // The module is named after the runtime subclass, so each concrete fragment gets its own
        // module with its own singleton presenter.
        return Kodein.Module(this.javaClass.name) {
            bind<NowPlayingContract.Presenter>() with singleton {
                NowPlayingPresenter(instance(), instance(), instance())
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement PlayerServiceProvider fails here with ClassCastException.
        playerServiceProvider = context as PlayerServiceProvider
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        // Created for each view but enabled only in handleExpandedState, and disabled on collapse
        // or when the view is destroyed.
        mOrientationListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // ORIENTATION_UNKNOWN is reported when the device lies flat; the presenter
                // receives both the sensor angle and the current configuration orientation.
                if (orientation != ORIENTATION_UNKNOWN) {
                    presenter.onScreenRotated(orientation, resources.configuration.orientation);
                }
            }
        }

        // The switch is set before its listener is attached, so this initial value does not
        // trigger a background-mode change.
        requireView().findViewById<SwitchCompat>(R.id.backgroundMode).isChecked = PlayerHelper.backgroundMode
        lastMode = PlayerHelper.backgroundMode
        requireView().findViewById<SwitchCompat>(R.id.backgroundMode).setOnCheckedChangeListener { buttonView, isChecked ->
            val backgroundModeSwitch = requireView().findViewById<SwitchCompat>(R.id.backgroundMode)
            // An alpha above 0 counts as visible; at alpha 0 the switch is treated as hidden and
            // the tap is not taken as a mode change.
            if (backgroundModeSwitch.alpha > ALPHA_HIDE_STATE) {
                presenter.onBackgroundModeChanged(isChecked)
                if (isChecked) {
                    PlayerHelper.turnOnBackground(requireActivity())
                } else {
                    PlayerHelper.turnOffBackground(requireActivity())
                }
                // Updated only on accepted changes, so the hidden branch always reverts to the
                // last real mode.
                lastMode = isChecked
            } else {
                // Switch is hidden: undo the toggle and pass the tap on to the clickable zone
                if (isChecked != lastMode) {
                    // Setting isChecked back re-enters this listener with isChecked equal to
                    // lastMode, so no further revert happens.
                    val hiddenSwitch = requireView().findViewById<SwitchCompat>(R.id.backgroundMode)
                    hiddenSwitch.isChecked = lastMode
                }
                if (PlayerHelper.playerState == PlayerState.NORMAL) {
                    requireView().findViewById<View>(R.id.clickableZone)?.performClick()
                }
            }
        }

        initOnClickEvents()

        // Drops any subscription still held from a previous view.
        backClickDisposable?.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the player's position into the shared PlayerHelper before the state bundle is
        // written.
        PlayerHelper.currentPosition = playerService.player.currentPosition
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        presenter.detachView()
        mOrientationListener.disable()
        // Cleared so the first item emitted after the view is recreated does not start playback
        // (see observeCurrentItem).
        PlayerHelper.shouldPlayOnItemUpdate = false
        super.onDestroyView()
    }

    protected abstract fun getLayoutRes(): Int

    protected abstract fun pause()

    protected abstract fun play()

    private fun initOnClickEvents() {
        // The second lambda forwards the tap to clickableZone in the NORMAL state, in the same way
        // as the hidden background switch.
        requireView().findViewById<AppCompatImageView>(R.id.btnFullScreen).setVisibleClick({
            presenter.onFullScreenClick()
        }, {
            if (PlayerHelper.playerState == PlayerState.NORMAL) {
                requireView().findViewById<View>(R.id.clickableZone)?.performClick()
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.btnMore).setVisibleClick({
            // Passes the button's right-edge location; showContextMenu later shifts it left by the
            // menu width.
            presenter.onPlayListMoreCurrentClick(requireView().findViewById<AppCompatImageView>(R.id.btnMore).getLocationRight())
        }, {
            if (PlayerHelper.playerState == PlayerState.NORMAL) {
                requireView().findViewById<View>(R.id.clickableZone)?.performClick()
            }
        })
    }

    override fun updatePlayListIndex(index: Int) {
        // Seeks the shared player through PlayerHelper, not the player held by playerService.
        PlayerHelper.seekToItem(requireActivity(), index)
    }

    override fun showCover(imageSource: String) {

    }

    override fun hideCover() {

    }

    override fun handlePlayedStateChanged(state: PlayedState) {

    }

    override fun justExpand() {

    }

    override fun removeNowPlayingItem(item: PresentMedia, index: Int) {
        concatenatedSource.removeMediaSource(index)
    }

    override fun updateResumeState() {
        // The shared PlayerHelper state is updated first, then the subclass hook refreshes its own
        // UI.
        PlayerHelper.play(requireActivity())
        play()
    }

    override fun updatePauseState() {
        PlayerHelper.pause(requireActivity())
        pause()
    }

    override fun removeNotification() {
        val notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels only the notification posted under PLAYER_NOTIFICATION_ID.
        notificationManager.cancel(PLAYER_NOTIFICATION_ID)
    }

    override fun buildNotification(largeIcon: Bitmap?, playbackStatus: PlaybackStatus, presentMedia: PresentMedia) {
        // Maps the current status to the opposite control: PLAYING yields a PAUSE intent, PAUSED a
        // PLAY intent, and other statuses do nothing.
        when (playbackStatus) {
            PlaybackStatus.PLAYING -> {
                playbackAction(PlayAction.PAUSE)
            }
            PlaybackStatus.PAUSED -> {
                playbackAction(PlayAction.PLAY)
            }
            else -> {
            }
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getAlbumBitmap(albumId: Long): Bitmap? {
        // Returns null when the album id gives no art URI; loading errors surface as the declared
        // exceptions.
        return albumId.toAlbumArtUri()?.toBitmap(requireActivity())
    }

    override fun handleOrientationMode(orientation: Int) {
        requireActivity().requestedOrientation = orientation
    }

    override fun handleExpandedState() {
        // Enabled only when the sensor can report orientation, so devices without one never rotate
        // by sensor.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable()
        }
    }

    override fun handleCollapsedState() {
        mOrientationListener.disable()
    }

    override fun showAll() {

    }

    override fun hideAll() {

    }

    override fun updatePlayerSpeed(speed: Float) {
        // The second argument keeps pitch at 1f, so only the speed changes.
        playerService.player.playbackParameters = PlaybackParameters(speed, 1f)
    }

    override fun showNavigationButtons() {
    }

    override fun hideNavigationButtons() {
    }

    override fun playbackAction(action: PlayAction): PendingIntent {
        val playbackAction = Intent(requireActivity(), PlayerActionService::class.java)
        when (action) {
            PlayAction.PLAY -> playbackAction.action = ACTION_PLAY
            PlayAction.PAUSE -> playbackAction.action = ACTION_PAUSE
            PlayAction.NEXT -> playbackAction.action = ACTION_NEXT
            PlayAction.PREV -> playbackAction.action = ACTION_PREV
        }
        // The enum ordinal is the request code, so each action gets its own PendingIntent; flags 0
        // reuse an existing matching one.
        return PendingIntent.getService(requireActivity(), action.ordinal, playbackAction, 0)
    }

    override fun navigateToLandscapePlayer() {
        // Taking the container id from this fragment's parent makes the landscape fragment replace
        // this one in the same container, with a back-stack entry that goBack can pop.
        val fragmentContainerId = (requireView().parent as ViewGroup).id
        activity!!.supportFragmentManager.replaceWithBackStack(
            fragmentContainerId,
            PlayerLandscapeFragment.newInstance()
        )
    }

    override fun goBack() {
        activity!!.supportFragmentManager.popBackStack()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Forwards every configuration change to the presenter; a null configuration would throw
        // here.
        presenter.onOrientationChanged(newConfig!!.orientation)
    }

    override fun showChoosePlayListPopup(item: PresentMedia) {
        // The popup's second Long argument is ignored; only the chosen playlist id and the item
        // reach the presenter.
        AddToPlayListPopup(
            requireActivity(),
            this
        ) { playListId: Long, _: Long ->
            presenter.onAddToPlayList(playListId, item)
        }.show(requireActivity().findViewById(R.id.container), item.id)
    }

    override fun showDeleteFileDialog(item: PresentMedia) {
        // Deletion reaches the presenter only through the positive button; the negative button
        // just closes the dialog.
        AlertDialog.Builder(context!!)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.delete_file_message))
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                dialog.dismiss()
                presenter.onDeleteConfirmed(item)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    override fun showContextMenu(item: PresentMedia, location: Point) {
        val popupView =
            layoutInflater.inflate(R.layout.popup_layout, null)
        popupMenu = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Focusable so the popup can take focus while open.
        popupMenu!!.isFocusable = true
        popupView.findViewById<FrameLayout>(R.id.editMeta).setOnClickListener {
            presenter.onChangeNameClicked(item)
        }
        popupView.findViewById<FrameLayout>(R.id.playlistAdd).setOnClickListener {
            presenter.onAddToPlayListClicked(item)
        }
        popupView.findViewById<FrameLayout>(R.id.playlistRemove).setOnClickListener {
            presenter.onRemoveFromPlayListClicked(item)
        }
        popupView.findViewById<FrameLayout>(R.id.delete).setOnClickListener {
            presenter.onDeleteClicked(item)
        }
        // Moves x left by menu_width so the menu ends at the anchor; for example x 1000 with a 200
        // px width gives 800. This changes the caller's Point.
        location.x -= resources.getDimension(R.dimen.menu_width).toInt()

        // Records the system UI flags at show time so the dismiss listener can restore them
        // exactly.
        val totalSystemUiVisibility = activity?.window?.decorView?.systemUiVisibility!!
        popupMenu?.setOnDismissListener {
            activity!!.window.decorView.systemUiVisibility = totalSystemUiVisibility
        }

        // Positioned from the window's top-left corner using the adjusted x and the given y.
        popupMenu?.showAtLocation(
            requireView(),
            Gravity.TOP or Gravity.LEFT,
            location.x,
            location.y
        )
    }

    override fun dismissContextMenu() {
        popupMenu?.dismiss()
    }

    companion object {
        private const val KEY_CURRENT_SPEED = "KEY_CURRENT_SPEED"
        private const val ALPHA_ON_STATE = 1f
        private const val ALPHA_OFF_STATE = 0.4f
        private const val ALPHA_HIDE_STATE = 0f
        private const val ACTION_PLAY = "ACTION_PLAY"
        private const val ACTION_PAUSE = "ACTION_PAUSE"
        private const val ACTION_NEXT = "ACTION_NEXT"
        private const val ACTION_PREV = "ACTION_PREV"
        private const val TIME_PATTERN = "HH:mm:ss"
        private const val EXPANDED_STATE_TITLE_MAX_LINES = 2
        private const val PROGRESS_TEXT_INTERVAL = 1L
        private const val ACTION_FIRST = 0
        private const val ACTION_SECOND = 1
        private const val ACTION_THREE = 2
        private const val PLAYER_NOTIFICATION_ID = 1489
        const val DEFAULT_DURATION = 200L
        const val MEDIUM_DURATION = 500L
        private const val PROGRESS_BAR_INTERVAL = 100L
    }
}
