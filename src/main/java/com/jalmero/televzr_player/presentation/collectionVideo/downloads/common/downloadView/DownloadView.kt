/*
 * Renders one download entry as a rounded card whose children come from one of two layouts,
 * showing a name, progress percent, a network speed readout and controls that change with the
 * download's state. Callers drive it: setPercent and setVideoName feed data, the four state
 * methods switch the visible widgets and record state, and the set*Listener methods receive user
 * actions. The state field ties these together, since it decides which callback the pause control
 * fires, which icon edit mode shows and whether reattaching restarts the speed timer. A one-second
 * Rx interval held in disposables updates the speed text on the main thread and is cleared on
 * detach and while edit mode is open.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads.common.downloadView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.TrafficStats
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.jalmero.playerview.common.gone
import com.jalmero.playerview.common.visible
import com.jalmero.televzr_player.presentation.collectionVideo.R
import com.jalmero.televzr_player.rx.ObservableSubscriber
import com.jalmero.televzr_player.rx.applySubscriber

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class DownloadView @JvmOverloads constructor(context: Context?, attr: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attr, defStyle) {

    /**
     * Holds at most the one timer subscription, because subscribeToTimer clears it before adding;
     * clear() rather than dispose() keeps the container usable for later subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each callback stays null until its setter runs, and every call site uses ?.invoke(), so an
     * unset callback makes the tap do nothing.
     */
    private var deleteListener: (() -> Unit)? = null
    private var pauseListener: (() -> Unit)? = null
    private var resumeListener: (() -> Unit)? = null

    private var speed = ""
    /**
     * Total received bytes stored at the previous tick; it holds 0 until the first tick stores a
     * reading.
     */
    private var mStartRX: Long = 0

    // Shows the bytes received since the previous tick as a per-second speed
    private val mRunnable = {
        val totalRxBytes = TrafficStats.getTotalRxBytes()
        val difference = (TrafficStats.getTotalRxBytes()) - mStartRX
        val difference_float = difference.toFloat()

        speed = String.format("%.2f byte/sec", difference_float)
        if (difference_float >= 1024) {
            // Each step divides by 1024 and overwrites speed only when the value reaches 1024, so
            // 1536 bytes gives 1.50 Kb/sec and 2,097,152 bytes gives 2.00 MB/sec. The byte count
            // comes from device-wide TrafficStats totals, and String.format without a Locale uses
            // the device locale's decimal separator.
            val kbs = difference_float / 1024
            speed = String.format("%.2f Kb/sec", kbs)
            if (kbs >= 1024) {
                val Mbs = kbs / 1024
                speed = String.format("%.2f MB/sec", Mbs)
                if(Mbs >= 1024){
                    val Gbs = Mbs / 1024
                    speed = String.format("%.2f GB/sec", Gbs)
                }
            }
        }

        val downloadSpeedValue = findViewById<TextView>(R.id.speedValue)
        downloadSpeedValue.text = speed

        mStartRX = totalRxBytes

    }

    /**
     * The observable is cold, so each subscription starts its own count, with the first tick one
     * second after subscribing; observeOn delivers ticks on the main thread, where mRunnable can
     * touch views.
     */
    private val timer = Observable.interval(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Null until the first onSizeChanged; while it is null, onDraw returns before drawing
     * anything.
     */
    private var path: Path? = null
    /**
     * Read once from the big attribute; it picks the layout and decides whether long presses open
     * edit mode.
     */
    private var isBig = false
    /**
     * Starts as PAUSE, so an attach before any state call leaves the timer off; only the four
     * state methods change it.
     */
    private var state = State.PAUSE


    init {
        // ViewGroups skip onDraw by default, and without this call the rounded clip in onDraw
        // would never run.
        setWillNotDraw(false)

        // Throws if context is null; with a null attr set, the attribute falls back to false.
        val typed = context!!.theme.obtainStyledAttributes(attr, R.styleable.DownloadView, 0, 0)
        try {
            isBig = typed.getBoolean(R.styleable.DownloadView_big, false)
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Recycled in finally, so the TypedArray is returned even when reading it throws.
            typed.recycle()
        }


        // The children are attached here, before onFinishInflate looks them up by id.
        if (isBig) inflate(context, R.layout.view_download_big, this) else inflate(context, R.layout.view_download, this)
    }

   private fun subscribeToTimer(){
        // Clearing first keeps a single subscription alive, so repeated calls from resetState and
        // hideEditState do not stack ticks.
        disposables.clear()
        timer.applySubscriber(ObservableSubscriber<Long>({
                // A tick runs mRunnable only while a subscription is held in disposables.
                if (disposables.size() > 0) mRunnable.invoke()
            }
        ))
            .addTo(disposables)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a running download restarts the speed timer when the view returns to a window.
        if (state == State.RESUME) subscribeToTimer()
    }

    override fun onDetachedFromWindow() {
        // Stops the ticks so the detached view is not updated; clear() leaves the container ready
        // for the next attach.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        // Runs when this view is inflated from XML, after init has added the children; a view
        // built only through the constructor gets none of these listeners.
        super.onFinishInflate()

        val btnPause = findViewById<AppCompatImageView>(R.id.btnPause)
        btnPause.setOnClickListener {
            resumeListener?.invoke()
        }
         val errorContainer = findViewById<LinearLayout>(R.id.errorContainer)
        errorContainer.setOnClickListener {
            resumeListener?.invoke()
        }
        // Long press opens edit mode only in the small layout.
        if (!isBig) {
            setOnLongClickListener {
                setEditState()
                true
            }
            errorContainer.setOnLongClickListener {
                setEditState()
                true
            }
        }


        val delete = findViewById<ConstraintLayout>(R.id.deleteContainer)
        delete.setOnClickListener {
            // The callback runs before edit mode closes, and closing edit mode restarts the speed
            // timer.
            deleteListener?.invoke()
            hideEditState()
        }

        val pause = findViewById<ConstraintLayout>(R.id.pauseContainer)
        pause.setOnClickListener {
            // Matches the icon set in setEditState: paused, failed and queued downloads resume,
            // while RESUME or any other state pauses.
            when (state) {
                State.PAUSE, State.ERROR, State.QUEUE -> resumeListener?.invoke()
                else -> pauseListener?.invoke()
            }
            hideEditState()
        }

        val ivMore = findViewById<AppCompatImageView>(R.id.ivMore)
        ivMore.setOnClickListener {
            showMenuPopup()
        }


    }


     /**
      * The suppression covers inflating the popup layout with a null root, which leaves the view
      * without a parent until the window shows it.
      */
     @SuppressLint("InflateParams")
    private fun showMenuPopup() {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.popup_menu, null)

        val popupWindow = PopupWindow(
            view,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        popupWindow.isOutsideTouchable = true

        val actionPause = view.findViewById<LinearLayout>(R.id.actionPause)
        // Unlike pauseContainer, this action calls pauseListener whatever the current state is.
        actionPause.setOnClickListener {
            pauseListener?.invoke()
            popupWindow.dismiss()
        }

        val actionDelete = view.findViewById<LinearLayout>(R.id.actionDelete)
        actionDelete.setOnClickListener {
            deleteListener?.invoke()
            popupWindow.dismiss()
        }

        // Each dimension is truncated to Int separately; for example, a 200 px width and a 40 px
        // shift give 160, which is passed as -160 for the x offset.
        val offsetWidth: Int =
            resources.getDimension(R.dimen.context_menu_width).toInt() - resources.getDimension(R.dimen.context_menu_shift).toInt()

        val ivMore = findViewById<AppCompatImageView>(R.id.ivMore)
        popupWindow.showAsDropDown(
            ivMore,
            -offsetWidth,
            0,
            Gravity.END
        )

    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Rebuilt on every size change so the clip matches the current bounds; invalidate then
        // redraws with it.
        path = getPath(w, h)
        invalidate()
    }

    // Clips drawing to the rounded outline; nothing is drawn until the outline exists
    override fun onDraw(canvas: Canvas?) {
        canvas?.let { it.clipPath(path ?: return) }
        super.onDraw(canvas)
    }

    fun setPercent(value: Int) {
        // A value of zero is ignored, so the bar and the label keep their previous value.
        if (value == 0) return

        val guideline = findViewById<Guideline>(R.id.percent)

        // The guideline takes a fraction, so 45 becomes 0.45 and the label reads 45%.
        guideline.setGuidelinePercent(value.toFloat() / 100)

        val percent = "$value%"


         val downloadPercent = findViewById<TextView>(R.id.downloadPercent)
        downloadPercent.text = percent
    }

    /**
     * Leaves the speed timer running; only detaching or edit mode clears it. The visible btnPause
     * resumes the download on tap.
     */
    fun setPauseState() {
        val downloadSpeedValue = findViewById<TextView>(R.id.speedValue)
        gone(downloadSpeedValue)

        val indicator = findViewById<View>(R.id.indicator)
        visible(indicator)

        val downloadPercent = findViewById<TextView>(R.id.downloadPercent)
        gone(downloadPercent)

        val btnPause = findViewById<AppCompatImageView>(R.id.btnPause)
        visible(btnPause)

        state = State.PAUSE
    }

    /**
     * Recolours the mask and the indicator, and resetState later restores them; a click on the
     * error container resumes the download.
     */
    fun setErrorState() {
        val downloadSpeedValue = findViewById<TextView>(R.id.speedValue)
        gone(downloadSpeedValue)

        val indicator = findViewById<View>(R.id.indicator)
        visible(indicator)


        val btnPause = findViewById<AppCompatImageView>(R.id.btnPause)
        gone(btnPause)

        val downloadPercent = findViewById<TextView>(R.id.downloadPercent)
        gone(downloadPercent)

        val mask = findViewById<AppCompatImageView>(R.id.mask)
        mask.setImageDrawable(ColorDrawable(Color.RED))
        indicator.setBackgroundColor(Color.parseColor("#D90000"))


        val errorContainer = findViewById<LinearLayout>(R.id.errorContainer)
        visible(errorContainer)

        state = State.ERROR
    }

    /**
     * Dims the name to half opacity and shows the queue label, while the progress views are
     * hidden; resetState sets the opacity back to 1.
     */
    fun setQueueState() {
        val videoName = findViewById<TextView>(R.id.videoName)
        videoName.alpha = 0.5f

        val downloadSpeedValue = findViewById<TextView>(R.id.speedValue)
        gone(downloadSpeedValue)

        val btnPause = findViewById<AppCompatImageView>(R.id.btnPause)
        gone(btnPause)

        val downloadPercent = findViewById<TextView>(R.id.downloadPercent)
        gone(downloadPercent)

        val mask = findViewById<AppCompatImageView>(R.id.mask)
        mask.setImageResource(R.color.colorToolbarText)

        val indicator = findViewById<View>(R.id.indicator)
        gone(indicator)

        val queue = findViewById<TextView>(R.id.queue)
        visible(queue)

        val indicatorSecond = findViewById<View>(R.id.indicatorSecond)
        gone(indicatorSecond)

        val errorContainer = findViewById<LinearLayout>(R.id.errorContainer)
        gone(errorContainer)

        state = State.QUEUE
    }

    /**
     * Switches to the running look and restarts the speed timer, undoing the colours set by
     * setErrorState and the dimming and hidden views left by setQueueState.
     */
    fun resetState() {
        val videoName = findViewById<TextView>(R.id.videoName)
        videoName.alpha = 1f

        subscribeToTimer()
        val downloadSpeedValue = findViewById<TextView>(R.id.speedValue)
        visible(downloadSpeedValue)

        val queue = findViewById<TextView>(R.id.queue)
        gone(queue)

        val indicator = findViewById<View>(R.id.indicator)
        visible(indicator)

        val indicatorSecond = findViewById<View>(R.id.indicatorSecond)
        visible(indicatorSecond)

        val downloadPercent = findViewById<TextView>(R.id.downloadPercent)
        visible(downloadPercent)

        val errorContainer = findViewById<LinearLayout>(R.id.errorContainer)
        gone(errorContainer)

        val indicator1 = findViewById<View>(R.id.indicator)
        // Looks up the same indicator again to restore the colour that setErrorState replaced.
        indicator1.setBackgroundColor(Color.parseColor("#85E34B"))

        val mask = findViewById<AppCompatImageView>(R.id.mask)
        mask.setImageResource(R.color.colorToolbarText)

        val btnPause = findViewById<AppCompatImageView>(R.id.btnPause)
        gone(btnPause)

        state = State.RESUME
    }

    fun setVideoName(name: String){
        val videoName = findViewById<TextView>(R.id.videoName)
        videoName.text = name
    }


    /**
     * Stops the speed timer while the normal controls are swapped for the delete and pause
     * containers.
     */
    private fun setEditState(){
        disposables.clear()
        val controls = findViewById<ConstraintLayout>(R.id.controls)
        gone(controls)


        // The icon shows what a tap on pauseContainer will do in this state; any other state keeps
        // the current icon.
        when (state) {
            State.PAUSE, State.QUEUE -> {
                findViewById<AppCompatImageView>(R.id.ivPause).apply {
                    setImageResource(R.drawable.ic_file_download_white)
                }
                findViewById<View>(R.id.ivBgPause).apply { setBackgroundColor(Color.parseColor("#999BFF5E")) }
            }
            State.RESUME -> {
                findViewById<AppCompatImageView>(R.id.ivPause).apply {
                    setImageResource(R.drawable.ic_pause_white)
                }
                findViewById<View>(R.id.ivBgPause).apply { setBackgroundColor(Color.parseColor("#9966D1FF")) }
            }
            State.ERROR -> {
                findViewById<AppCompatImageView>(R.id.ivPause).apply {
                    setImageResource(R.drawable.ic_replay_white)
                }
                findViewById<View>(R.id.ivBgPause).apply { setBackgroundColor(Color.parseColor("#999BFF5E")) }
            }
            else -> {}
        }

        val delete = findViewById<ConstraintLayout>(R.id.deleteContainer)
        visible(delete)

        val pause = findViewById<ConstraintLayout>(R.id.pauseContainer)
        visible(pause)
    }

    /**
     * Restarts the timer whatever the state, then brings the normal controls back.
     */
    private fun hideEditState(){
        subscribeToTimer()
        val controls = findViewById<ConstraintLayout>(R.id.controls)
        visible(controls)

        val delete = findViewById<ConstraintLayout>(R.id.deleteContainer)
        gone(delete)

        val pause = findViewById<ConstraintLayout>(R.id.pauseContainer)
        gone(pause)
    }

    /**
     * Replaces any earlier callback, because only one is kept per action.
     */
    fun setResumeListener(listener: () -> Unit) {
        resumeListener = listener
    }

    fun setDeleteListener(listener: () -> Unit) {
        deleteListener = listener
    }

    fun setPauseListener(listener: () -> Unit) {
        pauseListener = listener
    }

    /**
     * Gives callers the image child directly; each call looks it up by id.
     */
    fun getImage(): AppCompatImageView {
        return findViewById(R.id.image)
    }

    private fun getPath(w: Int, h: Int): Path {
        val path = Path()

        // The eight values are x and y radii for each of the four corners, all 16 px and not
        // scaled by density.
        path.addRoundRect(
            RectF(0f, 0f, w.toFloat(), h.toFloat()),
            floatArrayOf(16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f),
            Path.Direction.CW
        )

        return path
    }

    /**
     * Let the state methods call the playerview extensions as plain functions.
     */
    private fun gone(view: View) = view.gone()

    private fun visible(view: View) = view.visible()
}
