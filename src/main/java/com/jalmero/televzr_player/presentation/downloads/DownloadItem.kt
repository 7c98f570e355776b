/*
 * Immutable holder for one download's status flag, name, path and duration.
 */
package com.jalmero.televzr_player.presentation.downloads

class DownloadItem(
  val status: Boolean,
  val name: String,
  val path: String,
  val duration: Long
)
