/*
 * A bottom panel that inflates view_bottom_download into itself, with a preview image and back and
 * next buttons, and slides its content in and out. show makes the view visible before the enter
 * animation starts. dismiss, which a tap on the root frame also triggers, runs the leave animation
 * and hides the view when it ends. Listeners are stored so that onFinishInflate can apply them
 * again once the children exist. A CompositeDisposable made on attach and cleared on detach holds
 * the leave animation's work.
 */
package com.jalmero.televzr_player.presentation.main.newFiles.network.views.download_started_view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.extensions.loadThumbnail
import com.jalmero.televzr_player.presentation.main.newFiles.animateEnterVertical
import com.jalmero.televzr_player.presentation.main.newFiles.animateLeaveVertical

import io.reactivex.disposables.CompositeDisposable

class DownloadStartedView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.navigationBarStyle
) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * It is created in onAttachedToWindow, so dismiss needs the view to be attached first.
     */
    private lateinit var disposables: CompositeDisposable

    private var image: Bitmap? = null

    private var backClickListener: OnClickListener? = null

    private var nextClickListener: OnClickListener? = null

    init {
        inflate(context, R.layout.view_bottom_download, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables = CompositeDisposable()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyListeners()
        findViewById<AppCompatImageView>(R.id.iv_preview)?.setImageBitmap(image)
        findViewById<FrameLayout>(R.id.root).setOnClickListener {
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setBackListener(listener: (View) -> Unit) {
        backClickListener = OnClickListener(listener)
        applyListeners()
    }

    fun setNextClickListener(listener: (View) -> Unit) {
        nextClickListener = OnClickListener(listener)
        applyListeners()
    }

    fun setImage(url: String) {
        findViewById<AppCompatImageView>(R.id.iv_preview).apply {
            loadThumbnail(url)
        }
    }

    fun show() {
        // The view is made visible first so that the enter animation can be drawn.
        visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.content).animateEnterVertical()
    }

    fun dismiss() {
        findViewById<ConstraintLayout>(R.id.content).animateLeaveVertical(disposables) {
            visibility = GONE
        }
    }

    /**
     * Safe calls skip buttons that are not found. A stored null listener removes any earlier click
     * handler.
     */
    private fun applyListeners() {
        findViewById<TextView>(R.id.btn_back)?.setOnClickListener(backClickListener)
        findViewById<TextView>(R.id.btn_next)?.setOnClickListener(nextClickListener)
    }
}
