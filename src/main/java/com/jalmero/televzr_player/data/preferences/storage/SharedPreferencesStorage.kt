/*
 * Implements preference storage on Android SharedPreferences. It registers itself as the change
 * listener at construction and passes each changed key to the one callback stored for it. Tutorial
 * progress uses the caller's tag directly as its key, while sites and flags use fixed keys. Writes
 * go through apply(), so they update memory at once and are saved to disk in the background.
 */
package com.jalmero.televzr_player.data.preferences.storage

import android.content.SharedPreferences
import com.jalmero.televzr_player.data.preferences.repository.storage.PreferencesStorage

class SharedPreferencesStorage(private val sharedPreferences: SharedPreferences): PreferencesStorage.SharedPreferencesStorage, SharedPreferences.OnSharedPreferenceChangeListener {
    companion object{
        private const val PREFERENCE_TAG_FIRST_RUN = "PREFERENCE_TAG_FIRST_RUN"
        private const val PREFERENCE_TAG_CHOSEN_SITES = "PREFERENCE_TAG_CHOSEN_SITES"
        private const val PREFERENCE_TAG_CAMERA_ROLL = "PREFERENCE_TAG_CAMERA_ROLL"
        private const val PREFERENCE_TAG_LOW_SPACE = "PREFERENCE_TAG_LOW_SPACE"
    }

    /**
     * Maps a preference key to its single callback, and registering again for the same key
     * replaces the earlier one.
     */
    private val listeners = mutableMapOf<String, () -> Unit>()

    init {
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun getTutorialProgress(tutorialTag: String, defaultProgress: Int): Int =
        sharedPreferences.getInt(tutorialTag, defaultProgress)

    override fun updateTutorialProgress(tutorialTag: String, progress: Int){
        sharedPreferences.edit().putInt(tutorialTag, progress).apply()
    }

    override fun getChosenSites(defaultRepresentation: Long): Long =
        sharedPreferences.getLong(PREFERENCE_TAG_CHOSEN_SITES, defaultRepresentation)


    override fun updateChosenSites(representation: Long) {
        // Overwrites the whole mask, so callers must pass the complete set of sites.
        sharedPreferences.edit().putLong(PREFERENCE_TAG_CHOSEN_SITES, representation).apply()
    }

    private fun registerTagsListener(tag: String, listener: () -> Unit){
        listeners[tag] = listener
    }

    override fun registerChoosedSiteListener(listener: () -> Unit){
        registerTagsListener(PREFERENCE_TAG_CHOSEN_SITES, listener)
    }

    override fun registerTutorialListener(tag: String, listener: () -> Unit){
        registerTagsListener(tag, listener)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key, or a key with no registered callback, is ignored.
        listeners[key]?.invoke()
    }

    override fun setFirstRun() {
        // isFirstRun reads false until this has stored true.
        sharedPreferences.edit().putBoolean(PREFERENCE_TAG_FIRST_RUN, true).apply()
    }

    override fun isFirstRun(): Boolean = sharedPreferences.getBoolean(PREFERENCE_TAG_FIRST_RUN, false)

    override fun setCameraRollSuccess() {
        sharedPreferences.edit().putBoolean(PREFERENCE_TAG_CAMERA_ROLL, true).apply()
    }

    override fun isCameraRollSuccess(): Boolean =
        sharedPreferences.getBoolean(PREFERENCE_TAG_CAMERA_ROLL, false)

    override fun isSendLowSpace(): Boolean =
        sharedPreferences.getBoolean(PREFERENCE_TAG_LOW_SPACE, false)

    override fun setSendLowSpace() {
        sharedPreferences.edit().putBoolean(PREFERENCE_TAG_LOW_SPACE, true).apply()
    }

    /**
     * Writes false explicitly instead of removing the key, so isSendLowSpace reads false either
     * way.
     */
    override fun clearSendLowSpace() {
        sharedPreferences.edit().putBoolean(PREFERENCE_TAG_LOW_SPACE, false).apply()
    }
}
