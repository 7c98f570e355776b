/*
 * Abstracts key-value preference storage: tutorial progress by tag, chosen sites as a Long mask,
 * several boolean flags, and change callbacks.
 */
package com.jalmero.televzr_player.data.preferences.repository.storage

interface PreferencesStorage {
    interface SharedPreferencesStorage{
        fun getTutorialProgress(tutorialTag: String, defaultProgress: Int): Int
        fun updateTutorialProgress(tutorialTag: String, progress: Int)
        fun getChosenSites(defaultRepresentation: Long): Long
        fun updateChosenSites(representation: Long)
        fun setFirstRun()
        fun isFirstRun(): Boolean
        fun setCameraRollSuccess()
        fun isCameraRollSuccess(): Boolean
        fun clearSendLowSpace()
        fun setSendLowSpace()
        fun isSendLowSpace(): Boolean

        /**
         * Listeners fire when the value stored under the given tag, or the chosen-sites entry,
         * changes.
         */
        fun registerTutorialListener(tag: String, listener: () -> Unit)
        fun registerChoosedSiteListener(listener: () -> Unit)
    }
}
