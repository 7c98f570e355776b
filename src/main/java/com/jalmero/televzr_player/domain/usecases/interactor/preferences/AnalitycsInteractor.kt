/*
 * Turns player, browser, download, permission and storage actions into analytics events and user
 * properties. Flags in PreferencesRepository make some reports fire only once: the first-run
 * cohort, camera-roll success and the low-space warning. checkFirstRun() clears the low-space
 * flag, so checkLowSpace() can report again after each session start. Every public method sends at
 * least one event, except checkLowSpace(), which sends one only when free space is low and the
 * flag is not set.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.preferences

import android.os.Environment
import android.os.StatFs

import com.jalmero.televzr_player.analitycs.Analytics
import com.jalmero.televzr_player.analitycs.Event
import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.AnalitycsUseCase

import java.util.Calendar

class AnalitycsInteractor(
    private val repository: PreferencesRepository,
    private val analitycs: Analytics
) : BaseInteractor(), AnalitycsUseCase {

    override fun play(
        path: String,
        audio: Boolean,
        local: Boolean,
        type: String,
        backgroundMode: Boolean
    ) {
        // Audio files and paths for which checkPlayedMedia returns true are not counted;
        // update(path, local) runs after the increment, and the Play event below is sent on every
        // call, audio included.
        if (!audio && !analitycs.checkPlayedMedia(path)) {
            if (local) {
                analitycs.increment("num_local_videos_played")
            } else {
                analitycs.increment("num_downloaded_videos_played")
            }
            analitycs.update(path, local)
        }

        analitycs.sendEvent(Event("Player - Play").apply {
            setArgs(
                "file_type" to (if (local) "local" else "downloaded"),
                "file_format" to (if (audio) "audio" else "video"),
                "mode" to (if (backgroundMode) "background" else "active"),
                "file_ext" to type
            )
        })
    }

    override fun backgroundModeChanged(checked: Boolean) {
        analitycs.setUserProperty("player_background_enabled" to if (checked) "yes" else "no")

        analitycs.sendEvent(Event("Player - Background Mode Switched").apply {
            setArgs("background_mode" to if (checked) "enabled" else "disabled")
        })
    }

    override fun openFullscreen(isAudio: Boolean, isLocal: Boolean) {
        analitycs.sendEvent(Event("Player - Fullscreen Tap").apply {
            setArgs(
                "file_type" to (if (isLocal) "local" else "downloaded"),
                "file_format" to (if (isAudio) "audio" else "video")
            )
        })
    }

    override fun browserProcess(url: String) {
        val extStr = url.substringBeforeLast(".")
        val urlType = extStr.substring(extStr.lastIndexOf(".") + 1).let {
            if (it.startsWith("savefrom")) "our"
            else if (it.startsWith("y")) "y"
            else it
        }

        analitycs.sendEvent(Event("Browser - Open URL").apply {
            setArgs("url_type" to urlType)
        })
    }

    override fun browserOpen() {
        analitycs.sendEvent(Event("Browser - Open menu"))
    }

    override fun processDownloadStart(link: String) {
        analitycs.sendEvent(Event("Download Started").apply {
            // Any link containing "savefrom" is tagged "link"; any other link is tagged "direct".
            setArgs("source" to if (link.contains("savefrom")) "link" else "direct")
        })
    }

    override fun processDownloadComplete(link: String) {
        analitycs.increment("num_videos_downloaded")

        analitycs.sendEvent(Event("Download Finished").apply {
            setArgs("source" to if (link.contains("savefrom")) "link" else "direct")
        })
    }

    override fun checkFirstRun(meid: String) {
        analitycs.sendEvent(Event("Amplitude initialize with").apply {
            setArgs(
                "ApiKey" to "YOUR_AMPLITUDE_API_KEY",
                "user_id" to meid
            )
        })

        // The cohort properties and the Firstrun event are sent only while isFirstRun() returns
        // false, and setFirstRun() is called after them; each cohort field reads the calendar
        // again, and the month is shifted by one because Calendar.MONTH counts from zero.
        if (repository.isFirstRun().not()) {
            analitycs.setUserProperty("cohort_year" to Calendar.getInstance().get(Calendar.YEAR).toString())
            analitycs.setUserProperty("cohort_month" to (Calendar.getInstance().get(Calendar.MONTH) + 1).toString())
            analitycs.setUserProperty("cohort_week" to (Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)).toString())
            analitycs.setUserProperty("cohort_day" to (Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).toString())
            analitycs.setUserProperty("branch_user" to "no")

            analitycs.sendEvent(Event("Firstrun"))
            repository.setFirstRun()
        }

        // Clearing the flag on every call lets checkLowSpace() send its event again in this
        // session.
        repository.clearSendLowSpace()
        analitycs.sendEvent(Event("Session Start"))
    }

    override fun cameraRollSuccess() {
        // Guarded by a stored flag, so the success events are sent only on the first call;
        // camerarollFailed() has no such guard and reports on every call.
        if (repository.isCameraRollSuccess().not()) {
            repository.setCameraRollSuccess()

            analitycs.sendEvent(Event("Camera Roll - Popup Shown"))
            analitycs.setUserProperty("permission_cameraroll" to "yes")
            analitycs.sendEvent(Event("Camera Roll - Popup Pressed").apply {
                setArgs("answer" to "yes")
            })
        }
    }

    override fun camerarollFailed() {
        analitycs.sendEvent(Event("Camera Roll - Popup Shown"))
        analitycs.setUserProperty("permission_cameraroll" to "no")
        analitycs.sendEvent(Event("Camera Roll - Popup Pressed").apply {
            setArgs("answer" to "no")
        })
    }

    override fun checkLowSpace() {
        // Sends at most one low-space event until clearSendLowSpace() runs again.
        if (isOverFreeSpace() && repository.isSendLowSpace().not()) {
            repository.setSendLowSpace()
            analitycs.sendEvent(Event("System - Low Space"))
        }
    }

    // True when the free share of external storage is below MIN_FREE_SPACE_PERCENT
    private fun isOverFreeSpace(): Boolean {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val stats = StatFs(externalStorageDirectory.path)
        // Available blocks times block size gives bytes, and dividing by 2^30 gives gigabytes;
        // both sizes use the same unit, so it cancels in the ratio below.
        val availGBs = stats.availableBlocks.toDouble() * stats.blockSize.toDouble() / GIGABYTE_IN_BYTES
        val totalGBs = stats.blockCount.toDouble() * stats.blockSize.toDouble() / GIGABYTE_IN_BYTES
        // For example, 15 GB free of 100 GB gives 15.0, which is below 20.0, so the result is
        // true.
        val freeSpacePercent = (availGBs * MAX_PERCENT) / totalGBs
        return freeSpacePercent < MIN_FREE_SPACE_PERCENT
    }

    companion object {
        private const val MIN_FREE_SPACE_PERCENT = 20.0
        private const val MAX_PERCENT = 100.0
        private const val GIGABYTE_IN_BYTES: Double = 1024 * 1024 * 1024.toDouble()
    }
}
