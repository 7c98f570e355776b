/*
 * Starts a download from a link that is taken from the clipboard or passed in, when the link looks
 * like a video. downloadByUrl derives a display name from the link and hands both to
 * DownloadService.startDownloading.
 */
package com.jalmero.televzr_player.presentation.downloads

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import io.reactivex.disposables.CompositeDisposable
import java.net.URLDecoder
import java.util.Locale

object Downloads {
  private val videoFormats = listOf(
    "avi", "mp4", "mkv", "mov", "webm", "wmv", "mpg", "mpeg", "3gp", "asp", "mpe", "flv", "m4v"
  )

  private const val QUERY_PARAM_MIME = "mime"

  fun startFromClipBoard(context: Context) {
    val clipMan = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Only the first clip item's text is used, and an empty clip or a non-text item does nothing.
    if ((clipMan.primaryClip?.itemCount ?: 0) > 0 && clipMan.primaryClip?.getItemAt(0)?.text != null) {
      var link = clipMan.primaryClip?.getItemAt(0)?.text.toString()
      Log.d("myClipBoard", "link: $link")
      downloadByUrl(context, link)
    }
  }

  fun downloadByUrl(context: Context, link: String) {
    if (checkForVideo(link, videoFormats)) {
      var name = ""
      // The name is the text after the last title=, or else the link before any ?, and it is then
      // cut at the first &. With no & the failing substring is caught and the name is kept. For
      // example, ?title=My%20Clip&a=1 gives My Clip after decoding.
      if (link.contains("title=")) {
        name = link.substring(link.lastIndexOf("title=") + "title=".length)
      } else {
        val queryStart = link.indexOf("?")
        name = if (queryStart >= 0) link.substring(0, queryStart) else link
      }
      try {
        name = name.substring(0, name.indexOf("&"))
      } catch (e: Exception) {
      }
      // Malformed percent escapes keep the undecoded name.
      name = try { URLDecoder.decode(name) } catch (e: IllegalArgumentException) { name }.replace("+", " ")
      Log.d("myClipBoard", "link is video: $name")
      DownloadService.startDownloading(context, link, name)
    }
  }

  /**
   * Checks by substring against the lowercased mime query parameter if present, otherwise against
   * the whole lowercased URL, so a format appearing anywhere, such as mp4 in a path, counts.
   */
  private fun checkForVideo(url: String, formats: List<String>): Boolean {
    if (URLUtil.isValidUrl(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
      val mime: String? = Uri.parse(url).getQueryParameter(QUERY_PARAM_MIME)
      if (mime == null) {
        formats.forEach { if (url.lowercase(Locale.getDefault()).contains(it)) return true }
      } else {
        formats.forEach { if (mime.lowercase(Locale.getDefault()).contains(it)) return true }
      }
    }
    return false
  }

  fun startTimer(appContext: Context, disposables: CompositeDisposable) {
  }
}
