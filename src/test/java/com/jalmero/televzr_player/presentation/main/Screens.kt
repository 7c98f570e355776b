package com.jalmero.televzr_player.presentation.main

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.time.Duration

/** Shared by the main screens' tests: runs the main looper, its clock and real time until [get] gives a value. */
fun <T> waitFor(what: () -> String = { "" }, get: () -> T?): T {
    val deadline = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        get()?.let { return it }
        if (System.currentTimeMillis() > deadline) throw AssertionError("Nothing came within 15 s ${what()}")
        Thread.sleep(5)
    }
}

fun MainActivity.fragmentIn(container: Int) = supportFragmentManager.findFragmentById(container)

/** The list's rows once it shows every item of its adapter. */
fun RecyclerView.rows(): List<View> = waitFor({ "items ${adapter?.itemCount}, rows $childCount, height $height" }) {
    takeIf { adapter!!.itemCount > 0 && childCount == adapter!!.itemCount }
}.run { (0 until childCount).map { getChildAt(it) } }

/** The list's rows once it holds [count] (or any) items, each brought on screen. */
fun RecyclerView.allRows(count: Int? = null): List<View> {
    waitFor { takeIf { it.adapter!!.itemCount > 0 && (count == null || it.adapter!!.itemCount == count) } }
    return (0 until adapter!!.itemCount).map { position ->
        scrollToPosition(position)
        waitFor { findViewHolderForAdapterPosition(position)?.itemView }
    }
}

/** Taps a row's "more", lets [allow] answer the permission asked, and returns the menu's rows (header first, a delimiter row between groups). */
fun MainActivity.menuOf(row: View, allow: () -> Unit): List<View> {
    row.findViewById<View>(com.jalmero.televzr_player.R.id.btnMore).performClick()
    allow()
    return waitFor {
        supportFragmentManager.fragments.filterIsInstance<com.jalmero.televzr_player.presentation.common.contextMenu.MenuFragment>()
            .singleOrNull()?.view?.findViewById<RecyclerView>(com.jalmero.televzr_player.R.id.actions)
    }.allRows()
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The user allows the permission the app has just asked for, once for each request made after [activity]'s start. */
class AllowAsked(private val activity: MainActivity) {
    var answered: ShadowActivity.PermissionsRequest? = shadowOf(activity).lastRequestedPermission

    operator fun invoke() {
        shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
            answered = request
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
    }
}

/** The server's link to a video; the device reads a duration of 5 s from it. */
fun com.jalmero.televzr_player.downloads.VideoServer.videoLink(path: String) = url(path).also {
    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
        org.robolectric.shadows.util.DataSource.toDataSource(it, HashMap()),
        android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "5000"
    )
}

/** Draws the window once, as the display's next frame would (running views' animations on). */
fun MainActivity.drawFrame() = window.decorView.let {
    it.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(it.width, it.height, android.graphics.Bitmap.Config.ARGB_8888)))
}

/** A tap as a finger gives it: down and up at the middle of [view]'s place on screen, delivered to the window. */
fun MainActivity.touch(view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val time = android.os.SystemClock.uptimeMillis()
    listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { action ->
        dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A picture in a gallery app: its content uri resolves to its file; one kept in no file (no path) gives no row. */
class Pictures : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { uri.getQueryParameter("path")?.let { addRow(arrayOf(it)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
