/*
 * A media-player view built on ConstraintLayout that wraps an ExoPlayer surface with its own
 * controls: play and pause, shuffle, repeat, previous and next, playback speed, a time bar, and
 * cover images for audio mode. The host attaches a SimpleExoPlayer through setPlayer and calls
 * init(activity); init wires the speed control and adds the played-state listener that sets
 * playWhenReady, so before it runs, play and pause only change icons and timers. Every
 * played-state change goes through setPlayedState, which starts or stops two Rx interval timers
 * that refresh the time bar every 100 ms and the time texts every second. Shown controls hide
 * themselves after 2.5 s, and onSaveInstanceState and onRestoreInstanceState carry position,
 * modes, speed and duration across recreation.
 */
package com.jalmero.playerview

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Parcelable
import android.os.PowerManager
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.gartalio.symmetricspinner.common.Speed
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.TimeBar
import com.jalmero.playerview.common.ButtonsShowState
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.RepeatState
import com.jalmero.playerview.common.disabled
import com.jalmero.playerview.common.enabled
import com.jalmero.playerview.common.gone
import com.jalmero.playerview.common.hide
import com.jalmero.playerview.common.moveToNext
import com.jalmero.playerview.common.next
import com.jalmero.playerview.common.other
import com.jalmero.playerview.common.rewind
import com.jalmero.playerview.common.setDoubleClickListener
import com.jalmero.playerview.common.show
import com.jalmero.playerview.common.visible
import com.jalmero.televzr_player.glide.loadImageFromUri
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_player.view.*

class PlayerView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Holds only the controls' auto-hide timer, and setButtonVisible clears it before scheduling a
    // new one, so each SHOW restarts the 2.5 s countdown instead of stacking hides.
    private val disposables = CompositeDisposable()
    // Null until setPlayer is called; uses go through safe calls, so controls touched before then
    // change only the UI and callbacks.
    private var player: SimpleExoPlayer? = null

    private var buttonVisible = ButtonsShowState.HIDE
    private var shuffleState = OnOffState.OFF
    private var repeatState = RepeatState.OFF
    // Starts PAUSED, and setPlayedState keeps the play icon, keep-screen-on and the progress
    // timers in step with it.
    private var playedState = PlayedState.PAUSED

    private var audioMode = false

    private val playedStateListeners = ArrayList<(PlayedState) -> Unit>()
    // Both disposables are set to null whenever the timers stop, so the scrub listener can treat
    // timerDisposable != null as "progress is ticking".
    private var timerDisposable: Disposable? = null
    private var secondTimerDisposable: Disposable? = null
    // Each subscription starts its own count from zero; Observable.interval emits on a background
    // scheduler by default, hence the observeOn main thread in subscribeToTimer.
    private val timer = Observable.interval(PROGRESS_BAR_INTERVAL, TimeUnit.MILLISECONDS)
    private val secondTimer = Observable.interval(PROGRESS_TEXT_INTERVAL, TimeUnit.SECONDS)
    private var wakeLock: PowerManager.WakeLock? = null
    // Fallback total duration from updateDuration; resetTime shows it only while the player
    // reports a negative duration or is absent, and -1 means none was given.
    private var tempDuration: Long = -1L

    // Overwritten in init from pv_background, defaulting to white, and reapplied when the view
    // leaves collapsed mode.
    private var background: Int = -1

    private var collapsed = false

    var onCollapsedClick: (() -> Unit)? = null

    var onPrevClick: (() -> Unit)? = null
    var onNextClick: (() -> Unit)? = null

    var customDrawPercentListener: ((percent: Long) -> Unit)? = null

    var onButtonsShowStateChanged: ((value: ButtonsShowState) -> Unit)? = null

    var onShuffleStateChanged: ((value: OnOffState) -> Unit)? = null
    var onRepeatStateChanged: ((value: RepeatState) -> Unit)? = null

    var onSpeedChanged: ((value: Float) -> Unit)? = null

    var resumeListener: (() -> Unit)? = null

    // In landscape the time bar, speed controls and title are shown and hidden with the buttons;
    // in portrait SHOW only makes them visible and HIDE leaves them alone, so just the buttons
    // disappear.
    private fun setButtonVisible(value: ButtonsShowState) {
        buttonVisible = value

        when (value) {
            ButtonsShowState.SHOW -> {
                disposables.clear()
                // After 2500 ms this re-enters setButtonVisible with HIDE on the main thread; the
                // clear above cancels any earlier pending hide.
                Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeBy(onNext = {
                        setButtonVisible(ButtonsShowState.HIDE)
                    }).addTo(disposables)
                buttonsContainer.show()
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    timeBar.show()
                    speedControlsRegion.show()
                    speed.show()
                    titleText.show(0.6f)
                } else {
                    timeBar.visible()
                    speedControlsRegion.visible()
                    speed.visible()
                }
            }
            ButtonsShowState.HIDE -> {
                buttonsContainer.hide()
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    timeBar.hide()
                    speedControlsRegion.hide()
                    speed.hide()
                    titleText.hide()
                }
            }
        }

        onButtonsShowStateChanged?.invoke(value)
    }

    private fun setShuffleState(value: OnOffState) {
        shuffleState = value

        when (value) {
            OnOffState.OFF -> {
                btnShuffle.disabled()
            }
            OnOffState.ON -> {
                btnShuffle.enabled()
            }
        }

        // Pushes the state into the player so the UI and playback agree; with no player only the
        // button and the callback change.
        player?.shuffleModeEnabled = value == OnOffState.ON

        onShuffleStateChanged?.invoke(value)
    }

    private fun setRepeatState(value: RepeatState) {
        repeatState = value
        // RepeatState carries its icon, alpha and ExoPlayer repeat mode together, so one value
        // updates all three.
        btnRepeat.setImageResource(repeatState.icon)
        btnRepeat.alpha = repeatState.alpha

        player?.repeatMode = repeatState.playerState

        onRepeatStateChanged?.invoke(value)
    }

    private fun setPlayedState(value: PlayedState) {
        playedState = value

        when (value) {
            // resumeListener runs before the icon and timers change, and applyTimer restarts
            // polling from a clean state.
            PlayedState.RESUMED -> {
                resumeListener?.invoke()
                keepScreenOn = true
                btnPlay.setImageResource(R.drawable.ic_pause_round_player)
                applyTimer()
            }
            PlayedState.PAUSED -> {
                keepScreenOn = false
                btnPlay.setImageResource(R.drawable.ic_play_round_player)
                unSubscribeFromTimer()
            }
        }

        // Listeners run in the order they were added, including the one from init that actually
        // starts or stops the player.
        playedStateListeners.forEach {
            it(value)
        }
    }

    // The fast callback feeds position and duration to the time bar and reports the percent
    // played; the slow one rewrites the current and total time texts.
    internal fun applyTimer() {
        subscribeToTimer(
            {
                // With no player both values are 0, so the bar is still updated but the Long
                // division throws and the catch skips the percent callback; for example 30000 of
                // 120000 ms reports 25.
                try {
                    val current = player?.currentPosition ?: 0
                    val all = player?.duration ?: 0
                    timeBar.setPosition(current)
                    timeBar.setDuration(all)
                    // Receives the played percent of the duration.
                    customDrawPercentListener?.invoke(current * 100 / all)
                } catch (e: Exception) {
                }
            },
            {
                updateCurrentTime()
                allTime.text = player?.duration.asString()
            }
        )
    }

    // Null, zero or negative times give an empty string; up to 60 minutes the format is mm:ss
    // (exactly 3600000 ms gives "60:00"), above it hh:mm:ss. Example: 3725000 ms is 62 minutes and
    // 5 seconds, so hours 1 and minutes2 2 give "01:02:05"; 150000 ms gives "02:30".
    private fun Long?.asString(): String {
        val time = this
        return if (time != null && time > 0) {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(time)
            val seconds =
                TimeUnit.MILLISECONDS.toSeconds(time - TimeUnit.MINUTES.toMillis(minutes))
            if (minutes > 60) {
                val hours = TimeUnit.MILLISECONDS.toHours(time)
                val minutes2 =
                    TimeUnit.MILLISECONDS.toMinutes(time - TimeUnit.HOURS.toMillis(hours))
                "${hours.toTimePart()}:${minutes2.toTimePart()}:${seconds.toTimePart()}".also {
                    Log.d("myLog", "time: $it")
                }
            } else {
                "${minutes.toTimePart()}:${seconds.toTimePart()}"
            }
        } else {
            ""
        }
    }

    // Pads a single time component to two digits
    private fun Long.toTimePart(): String = if (this < 10) "0$this" else toString()

    private fun setAudioMode(value: Boolean) {
        audioMode = value
        redrawCover()
    }

    fun setPvCornerRadius(value: Float) {
        playerViewContainer.radius = value
    }

    // The public form can only turn audio mode on; hideCover is the way to turn it off.
    fun setAudioMode() {
        setAudioMode(true)
    }

    fun isAudioMode(): Boolean {
        return audioMode
    }

    // Does nothing when the value is unchanged. Collapsing shrinks the surface to fixed
    // dimensions, removes the cover, time bar and buttons, zooms the video, clears the background
    // and hides the controls; expanding undoes the size, background and resize mode.
    fun setPvCollapsed(value: Boolean) {
        if (collapsed == value) return
        collapsed = value

        if (value) {
            with(playerViewContainer) {
                layoutParams.width =
                    resources.getDimension(R.dimen.playerCollapsedWidth).toInt()
                layoutParams.height =
                    resources.getDimension(R.dimen.playerCollapsedHeight).toInt()
            }
            playerViewContainer.requestLayout()
            coverImage.gone()
            timeBar.gone()
            buttonsContainer.gone()
            setPlayerResizeMode(RESIZE_MODE_ZOOM)
            setBackgroundColor(Color.TRANSPARENT)

            // Resets buttonVisible to HIDE, so after expanding a tap shows the controls again.
            hide()
        } else {
            with(playerViewContainer) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Match-constraints in ConstraintLayout, so the height comes back from the
                // layout's constraints.
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
            playerViewContainer.requestLayout()
            // The large cover returns only in audio mode; otherwise the video surface stays in
            // front.
            if (audioMode) {
                coverImage.visible()
            }
            timeBar.visible()
            setPlayerResizeMode(RESIZE_MODE_CENTER)
            setBackgroundColor(background)
        }
    }

    fun isPvCollapsed(): Boolean {
        return collapsed
    }

    private fun hideAudioCovers() {
        coverImageMini.gone()
        coverImage.gone()
    }

    fun addPlayedStateListener(listener: (PlayedState) -> Unit) {
        playedStateListeners.add(listener)
    }

    fun removePlayedStateListener(listener: (PlayedState) -> Unit) {
        playedStateListeners.remove(listener)
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Inflation must come first because setPvCornerRadius below touches playerViewContainer; a
        // null context throws here.
        ConstraintLayout.inflate(context!!, R.layout.view_player, this)
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0)
        try {
            background =
                array.getColor(R.styleable.PlayerView_pv_background, Color.WHITE)
            // Only the flag is stored; none of the layout changes in setPvCollapsed are applied
            // from the attribute.
            collapsed = array.getBoolean(R.styleable.PlayerView_pvCollapsed, false)
            setPvCornerRadius(
                array.getDimension(
                    R.styleable.PlayerView_pvCornerRadius,
                    0f
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycled in finally so the TypedArray is released even when reading an attribute
            // fails.
            array.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        configureExoPlayer()
        isClickable = true
    }

    private fun configureExoPlayer() {
        simplePlayerView.useController = false
        // A double tap in the right half jumps forward 10000 ms, in the left half back; with a
        // zone 1000 px wide a tap at x = 700 seeks forward. When rewind returns true the view
        // switches to paused.
        val onDoubleClick: ((Float) -> Unit) = {
            val rewindInterval = if (it > (clickableZone.width.toFloat() / 2))
                REWIND_INTERVAL else -REWIND_INTERVAL
            if (player?.rewind(rewindInterval, repeatState) == true) {
                setPlayedState(PlayedState.PAUSED)
            }
        }
        clickableZone.setDoubleClickListener(onDoubleClick)
        buttonsContainer.setDoubleClickListener(onDoubleClick)

        // While collapsed a tap goes to the host's callback instead of toggling the controls.
        clickableZone.setOnClickListener {
            if (collapsed) {
                onCollapsedClick?.invoke()
            } else {
                setButtonVisible(buttonVisible.other())
            }
        }

        btnShuffle.setOnClickListener {
            setShuffleState(shuffleState.other())
        }

        btnRepeat.setOnClickListener {
            setRepeatState(repeatState.next())
        }

        // A host callback, when set, replaces the built-in previous-track behaviour; Next always
        // goes straight to the player's moveToNext.
        btnPrev.setOnClickListener {
            if (onPrevClick == null) {
                moveToPrev()
            } else {
                onPrevClick!!.invoke()
            }
        }

        btnNext.setOnClickListener {
            player?.moveToNext()
        }

        btnPlay.setOnClickListener {
            setOtherPlayedState()
        }

        // Portrait keeps the video at a fixed height, landscape zooms it to fill the surface.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPlayerResizeMode(RESIZE_MODE_CENTER)
        } else {
            setPlayerResizeMode(RESIZE_MODE_ZOOM)
        }

        // While the timers run they are stopped before seeking and restarted DEFAULT_DURATION (200
        // ms) later, so the 100 ms poll does not overwrite the dragged position; when paused the
        // seek alone is enough.
        timeBar.addListener(makeSimpleScrubListener {
            if (timerDisposable != null) {
                unSubscribeFromTimer()
                player?.seekTo(it)
                timeBar.postDelayed({
                    applyTimer()
                }, DEFAULT_DURATION)
            } else {
                player?.seekTo(it)
            }
        })
    }

    private fun setPlayerResizeMode(resizeMode: Int) {
        simplePlayerView.resizeMode = resizeMode
    }

    fun moveToPrev() {
        try {
            // Errors from the player are printed and swallowed, so a tap on Previous never crashes
            // the view.
            player?.previous()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resetTime() {
        // Posted to the time bar so it runs on the UI thread, which matters when called from
        // player callbacks. Example: with an unknown player duration and updateDuration(185000),
        // the total reads "03:05".
        timeBar.post {
            timeBar.setDuration(player?.duration ?: 0)
            timeBar.setPosition(player?.currentPosition ?: 0)
            allTime.text =
                (if ((player?.duration ?: -1) < 0) tempDuration else player?.duration).asString()
            updateCurrentTime()
        }
    }

    // Each call adds another listener, so attaching the same player twice duplicates the refresh
    // work. A position discontinuity, such as a seek or track change, refreshes times and the
    // cover; reaching the end pauses and rewinds to 0.
    fun setPlayer(player: SimpleExoPlayer) {
        this.player = player
        simplePlayerView.player = this.player
        this.player?.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(reason: Int) {
                super.onPositionDiscontinuity(reason)
                resetTime()

                if (audioMode) {
                    redrawCover()
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (playbackState == Player.STATE_ENDED) {
                    setPlayedState(PlayedState.PAUSED)
                    player.seekTo(0)
                }
            }
        })
        updateCurrentTime()
    }

    private fun updateCurrentTime() {
        currentTime.text =
            player?.currentPosition.asString().takeIf { it.isNotEmpty() } ?: "00:00"
    }

    // Visibility changes are posted so they apply after pending layout passes; the large cover
    // appears only when not collapsed.
    private fun redrawCover() {
        if (audioMode) {
            playerViewContainer.post {
                playerViewContainer.gone()
            }
            coverImageMini.post {
                coverImageMini.visible()
            }
            if (!collapsed) {
                coverImage.post {
                    coverImage.visible()
                }
            }
        } else {
            playerViewContainer.post {
                playerViewContainer.visible()
            }
            coverImageMini.post {
                coverImageMini.gone()
            }
            coverImage.post {
                coverImage.gone()
            }
        }
    }

    fun play() {
        setPlayedState(PlayedState.RESUMED)
    }

    fun pause() {
        setPlayedState(PlayedState.PAUSED)
    }

    fun setOtherPlayedState() {
        setPlayedState(playedState.other())
    }

    // The guards avoid re-running setButtonVisible, so calling show while shown does not restart
    // the auto-hide countdown.
    fun hide() {
        if (buttonVisible != ButtonsShowState.HIDE) {
            setButtonVisible(ButtonsShowState.HIDE)
        }
    }

    fun show() {
        if (buttonVisible != ButtonsShowState.SHOW) {
            setButtonVisible(ButtonsShowState.SHOW)
        }
    }

    // The speed label must parse as a float; it becomes the playback speed with pitch 1. Calling
    // init again adds a second played-state listener.
    fun init(activity: Activity) {
        speed.init(activity)
        speed.setOnSpeedChangedListener {
            val data = it.getName(speed.context!!).toFloat()
            val param = PlaybackParameters(data, 1f)
            player?.playbackParameters = param
            onSpeedChanged?.invoke(data)
        }
        addPlayedStateListener {
            when (it) {
                PlayedState.RESUMED -> {
                    player?.playWhenReady = true
                }
                PlayedState.PAUSED -> {
                    player?.playWhenReady = false
                }
            }
        }
    }

    // Stores a fallback duration for players that do not yet know their own, then refreshes the
    // time texts.
    fun updateDuration(duration: Long) {
        tempDuration = duration
        resetTime()
    }

    // Unsubscribing first guarantees at most one pair of timers runs at a time.
    private fun subscribeToTimer(onPeriod: () -> Unit, onSecond: () -> Unit) {
        unSubscribeFromTimer()
        timerDisposable = timer.observeOn(AndroidSchedulers.mainThread()).subscribe {
            onPeriod()
        }
        secondTimerDisposable =
            secondTimer.observeOn(AndroidSchedulers.mainThread()).subscribe {
                onSecond()
            }
    }

    // Fields are nulled after disposing so a null timerDisposable always means stopped.
    internal fun unSubscribeFromTimer() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        if (secondTimerDisposable != null && !secondTimerDisposable!!.isDisposed)
            secondTimerDisposable!!.dispose()
        timerDisposable = null
        secondTimerDisposable = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timerDisposable?.dispose()
        secondTimerDisposable?.dispose()
    }

    // Start, every move and a non-cancelled stop each pass the position on, so seeking follows the
    // finger continuously.
    private fun makeSimpleScrubListener(onPositionChanged: (Long) -> Unit): TimeBar.OnScrubListener {
        return object : TimeBar.OnScrubListener {
            override fun onScrubMove(timeBar: TimeBar?, position: Long) {
                onPositionChanged(position)
            }

            override fun onScrubStart(timeBar: TimeBar?, position: Long) {
                onPositionChanged(position)
            }

            override fun onScrubStop(timeBar: TimeBar?, position: Long, canceled: Boolean) {
                if (!canceled) {
                    onPositionChanged(position)
                }
            }
        }
    }

    // Enters audio mode and loads the same image into both covers, with bg_empty_track as the
    // placeholder.
    fun showCoverByUri(src: String) {
        setAudioMode(true)
        coverImage.loadImageFromUri(
            context,
            Uri.parse(src),
            R.drawable.bg_empty_track
        )
        coverImageMini.loadImageFromUri(
            context,
            Uri.parse(src),
            R.drawable.bg_empty_track
        )
    }

    fun hideCover() {
        setAudioMode(false)
        coverImage.gone()
    }

    fun setShuffle(shuffle: OnOffState) {
        setShuffleState(shuffle)
    }

    fun setRepeat(repeat: RepeatState) {
        setRepeatState(repeat)
    }

    fun setSpeed(value: Float) {
        // Speed.fromValue must find a match for the value, otherwise the !! throws.
        speed.updateSpeed(Speed.fromValue(value)!!)
    }

    fun setTitle(title: String) {
        titleText.text = title
    }

    // Repeat and speed are stored as enum ordinals, so the order of those enums must stay the same
    // between save and restore.
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState()).apply {
            position = player?.currentPosition ?: 0
            shuffle = shuffleState == OnOffState.ON
            repeat = repeatState.ordinal
            pause = playedState == PlayedState.PAUSED
            speed = this@PlayerView.speed.currentSpeed.ordinal
            duration = player?.duration ?: 0L
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state != null) {
            // Any non-null state is cast to SavedState, so a different Parcelable throws here.
            val savedState = state as SavedState
            super.onRestoreInstanceState(savedState.superState)
            setShuffleState(if (savedState.shuffle) OnOffState.ON else OnOffState.OFF)
            setRepeatState(RepeatState.values()[savedState.repeat])
            // Goes through setPlayedState, so a restored RESUMED restarts the timers and, after
            // init, playback.
            setPlayedState(if (savedState.pause) PlayedState.PAUSED else PlayedState.RESUMED)
            // When paused no timer will refresh the bar, so it is filled from the saved values.
            if (playedState == PlayedState.PAUSED) {
                timeBar.setDuration(savedState.duration)
                timeBar.setPosition(savedState.position)
            }
            allTime.text = savedState.duration.asString()
            speed.updateSpeed(Speed.values()[savedState.speed])
        }
    }


    companion object {
        private const val HIDE_STATE_TRANSLATION = 500f
        private const val PLAYER_NOTIFICATION_ID = 1489
        private const val ALPHA_OFF_STATE = .4f
        private const val ALPHA_ON_STATE = 1f
        private const val ALPHA_HIDE_STATE = 0f
        /**
         * Units differ: the bar interval is in milliseconds, the text interval in seconds, and
         * REWIND_INTERVAL is the double-tap jump in milliseconds.
         */
        private const val PROGRESS_BAR_INTERVAL = 100L
        private const val PROGRESS_TEXT_INTERVAL = 1L
        private const val REWIND_INTERVAL = 10000L
        private const val TIME_PATTERN = "HH:mm:ss"
        private const val KEY_CURRENT_SPEED = "KEY_CURRENT_SPEED"
        /**
         * Also the delay before the progress timers restart after a scrub seek.
         */
        const val DEFAULT_DURATION = 200L
        const val MEDIUM_DURATION = 500L
        private const val ACTION_PAUSE = "ACTION_PAUSE"
        private const val ACTION_PLAY = "ACTION_PLAY"
        private const val ACTION_NEXT = "ACTION_NEXT"
        private const val ACTION_PREV = "ACTION_PREV"

        private const val RESIZE_MODE_ZOOM = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        /**
         * Maps to FIXED_HEIGHT, used for portrait and for the expanded view.
         */
        private const val RESIZE_MODE_CENTER = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT

        private const val ACTION_FIRST = 0
        private const val ACTION_SECOND = 1

        private const val ACTION_THREE = 2
    }
}
