/*
 * Serves chosen sites and per-tutorial progress from preference storage, both as one-off reads and
 * as LiveData that the storage's change listeners keep current. Chosen sites are stored as one
 * Long mask and converted with the mapper extensions. Every write goes straight to storage and
 * reaches the LiveData only through a listener, which posts a fresh read. The remaining flag
 * methods forward to storage unchanged.
 */
package com.jalmero.televzr_player.data.preferences.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalmero.televzr_player.data.preferences.repository.storage.PreferencesStorage
import com.jalmero.televzr_player.domain.entity.Site
import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository

class PreferencesRepositoryImpl(private val sharedPreferencesStorage: PreferencesStorage.SharedPreferencesStorage): PreferencesRepository {
    companion object{
        /**
         * Progress returned for a tutorial tag that has never been written.
         */
        private const val DEFAULT_TUTORIAL_PROGRESS = -1
    }

    private val chosenSites = MutableLiveData<List<Site>>()
    /**
     * Holds one LiveData per tutorial tag, created on first request and kept for the repository's
     * lifetime.
     */
    private val tutorialsProgress = mutableMapOf<String, MutableLiveData<Int>>()
    private val defaultSitesRepresentation: Long

    init {
        // Sites flagged isDefault form the mask returned while nothing has been saved.
        defaultSitesRepresentation = Site.values().filter { it.isDefault }.toLong()
        // The listener is registered before the first post, so a change made in between still
        // triggers a refresh.
        sharedPreferencesStorage.registerChoosedSiteListener{
            updateChosenSitesLive()
        }
        updateChosenSitesLive()
    }

    override fun getTutorialProgressLive(tutorialTag: String): LiveData<Int> {
        // A repeat request returns the same LiveData without registering another listener.
        if(!tutorialsProgress.containsKey(tutorialTag)) {
            tutorialsProgress[tutorialTag] = MutableLiveData()
            sharedPreferencesStorage.registerTutorialListener(tutorialTag){ updateTutorialProgressLive(tutorialTag) }
            updateTutorialProgressLive(tutorialTag)
        }
        return tutorialsProgress[tutorialTag]!!
    }

    override fun getTutorialProgress(tutorialTag: String): Int {
        return sharedPreferencesStorage.getTutorialProgress(tutorialTag, DEFAULT_TUTORIAL_PROGRESS)
    }

    override fun updateTutorialProgress(tutorialTag: String, progress: Int) {
        sharedPreferencesStorage.updateTutorialProgress(tutorialTag, progress)
    }

    override fun getChosenSitesLive(): LiveData<List<Site>> = chosenSites

    override fun getChosenSites(): List<Site> {
        val sitesCode = sharedPreferencesStorage.getChosenSites(defaultSitesRepresentation)
        return sitesCode.toSitesList()
    }

    override fun updateChosenSites(sites: List<Site>) {
        sharedPreferencesStorage.updateChosenSites(sites.toLong())
    }

    private fun updateTutorialProgressLive(tutorialTag: String){
        // postValue lets this run from the storage callback on any thread; observers receive the
        // value later on the main thread.
        tutorialsProgress[tutorialTag]?.postValue(getTutorialProgress(tutorialTag))
    }

    private fun updateChosenSitesLive(){
        chosenSites.postValue(getChosenSites())
    }

    override fun setFirstRun() = sharedPreferencesStorage.setFirstRun()
    override fun isFirstRun(): Boolean = sharedPreferencesStorage.isFirstRun()

    override fun setCameraRollSuccess() = sharedPreferencesStorage.setCameraRollSuccess()
    override fun isCameraRollSuccess(): Boolean = sharedPreferencesStorage.isCameraRollSuccess()

    override fun isSendLowSpace(): Boolean = sharedPreferencesStorage.isSendLowSpace()
    override fun setSendLowSpace() = sharedPreferencesStorage.setSendLowSpace()
    override fun clearSendLowSpace() = sharedPreferencesStorage.clearSendLowSpace()
}
