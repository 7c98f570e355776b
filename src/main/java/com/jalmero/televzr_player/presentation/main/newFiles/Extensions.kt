/*
 * Wraps the system clipboard so text can be copied under a label and read back only while that
 * same label is on the primary clip. It also adds two View helpers that slide a view up from one
 * view-height below its place, or back down to it. Every clipboard helper fetches ClipboardManager
 * afresh through getClipboardManager.
 */
package com.jalmero.televzr_player.presentation.main.newFiles

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

fun Context.getClipboardManager() = this
    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

fun Context.copyToClipboard(tag: String, text: String) {
    val clipboardManager = getClipboardManager()
    val clip = ClipData.newPlainText(tag, text)
    clipboardManager.setPrimaryClip(clip)
}

/**
 * True only when a clip exists, is described as plain text and carries exactly this label, so text
 * copied elsewhere under any other label is ignored.
 */
fun Context.isCopiedToClipboard(tag: String): Boolean {
    val clipboardManager = getClipboardManager()
    return clipboardManager.hasPrimaryClip() &&
            clipboardManager.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true &&
            clipboardManager.primaryClipDescription?.label == tag
}

/**
 * Returns an empty string unless isCopiedToClipboard passes, and that check is what makes the `!!`
 * on primaryClip hold. Only the first item is read.
 */
fun Context.copyFromClipboard(tag: String): String {
    var str = ""
    if (isCopiedToClipboard(tag)) {
        val item = getClipboardManager().primaryClip!!.getItemAt(0)
        str = item.text.toString()
    }
    return str
}

fun Context.clearClipboard() {
    // Overwrites the primary clip instead of removing it, so a clip is still present afterwards.
    getClipboardManager().setPrimaryClip(ClipData.newPlainText("", ""))
}

fun Context.addClipboardChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
    getClipboardManager().addPrimaryClipChangedListener(listener)
}

fun Context.removeClipboardChangedListener(listener: ClipboardManager.OnPrimaryClipChangedListener) {
    getClipboardManager().removePrimaryClipChangedListener(listener)
}

fun View.animateEnterVertical() {
    // Posting defers the work until layout, so height is measured. For example, height 200 starts
    // at translationY 200 and slides to 0 over 500 ms.
    post {
        translationY = height.toFloat()
        visibility = View.VISIBLE
        animate()
            .translationY(0f)
            .setDuration(500)
    }
}

fun View.animateLeaveVertical(disposables: CompositeDisposable, onComplete: () -> Unit) {
    post {
        animate()
            .translationY(height.toFloat())
            .setDuration(500)

        // The timer matches the 500 ms animation, so onComplete runs on the main thread once the
        // slide ends. Disposing `disposables` first skips onComplete.
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onComplete.invoke() }
            .addTo(disposables)
    }
}
