/*
 * Declares event hooks that all return Unit and take only the strings and flags describing each
 * event.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.preferences

interface AnalitycsUseCase {
    fun checkFirstRun(meid: String)
    fun checkLowSpace()
    fun play(path: String, audio: Boolean, local: Boolean, type: String, backgroundMode: Boolean)
    /**
     * isLocal defaults to true, so callers may pass only isAudio.
     */
    fun openFullscreen(isAudio: Boolean, isLocal: Boolean = true)
    fun backgroundModeChanged(checked: Boolean)
    fun browserOpen()
    fun browserProcess(url: String)
    fun processDownloadStart(link: String)
    fun processDownloadComplete(link: String)
    fun cameraRollSuccess()
    fun camerarollFailed()
}
