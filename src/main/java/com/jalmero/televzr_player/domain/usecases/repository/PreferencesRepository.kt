/*
 * Declares stored settings: chosen sites, one-way flags and per-tag tutorial progress, with most
 * reads returned directly rather than observed.
 */
package com.jalmero.televzr_player.domain.usecases.repository

import androidx.lifecycle.LiveData
import com.jalmero.televzr_player.domain.entity.Site

interface PreferencesRepository {

    //  Chosen sites toggle
    fun getChosenSites(): List<Site>
    /**
     * LiveData counterpart of getChosenSites for observers.
     */
    fun getChosenSitesLive(): LiveData<List<Site>>
    fun updateChosenSites(sites: List<Site>)


    //  Flags
    fun clearSendLowSpace()
    fun setSendLowSpace()
    fun isSendLowSpace(): Boolean

    /**
     * The camera roll and first-run flags have setters but no clearing call, unlike the low-space
     * flag.
     */
    fun setCameraRollSuccess()
    fun isCameraRollSuccess(): Boolean

    fun updateTutorialProgress(tutorialTag: String, progress: Int)
    fun getTutorialProgress(tutorialTag: String): Int
    fun getTutorialProgressLive(tutorialTag: String): LiveData<Int>

    fun setFirstRun()
    fun isFirstRun(): Boolean
}
