/*
 * Names the three user actions on a download, stored in a Bundle by ordinal under TAG.
 */
package com.jalmero.televzr_player.presentation.collectionVideo.downloads.data

import android.os.Bundle

enum class DownloadAction {
    RESUME, DELETE, PAUSE;

    companion object {
        const val TAG = "DownloadAction"

        /**
         * Any exception, such as an ordinal out of range, gives null. A missing key reads as 0 and
         * gives RESUME.
         */
        fun fromBundle(bundle: Bundle): DownloadAction? {
            return try {
                val index = bundle.getInt(TAG)
                values()[index]
            } catch (e: java.lang.Exception) {
                null
            }
        }
    }
}
