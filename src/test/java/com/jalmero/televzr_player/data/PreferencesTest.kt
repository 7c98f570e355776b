/*
 * Checks that site choices and tutorial progress, made through the preference interactors, are
 * stored in the app's default shared preferences and read back by a new repository over them. Each
 * call to repository() builds a fresh repository, so a second interactor sees only what was
 * stored, as after a restart.
 */
package com.jalmero.televzr_player.data

import android.preference.PreferenceManager
import com.jalmero.televzr_player.await
import com.jalmero.televzr_player.data.preferences.repository.PreferencesRepositoryImpl
import com.jalmero.televzr_player.data.preferences.storage.SharedPreferencesStorage
import com.jalmero.televzr_player.domain.entity.Site
import com.jalmero.televzr_player.domain.usecases.interactor.preferences.SitesInteractor
import com.jalmero.televzr_player.domain.usecases.interactor.preferences.TutorialsInteractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    /** A new repository over the app's preferences, as after a restart. */
    private fun repository() = PreferencesRepositoryImpl(
        SharedPreferencesStorage(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
    )

    @Test
    fun chosenSitesPersist() {
        val sites = SitesInteractor(repository())
        // Before any change, the chosen sites are exactly those flagged default, in the order of
        // Site.values().
        assertEquals(Site.values().filter { it.isDefault }, sites.getChosenSitesLive().await())

        sites.invertSelection(Site.YOUTUBE)
        sites.invertSelection(Site.DROPBOX)

        // Inverting toggles membership: by this expectation YOUTUBE joins and DROPBOX leaves. Sets
        // are compared because the order after toggling is not asserted.
        val expected = Site.values().filter { it.isDefault && it != Site.DROPBOX } + Site.YOUTUBE
        assertEquals(expected.toSet(), sites.getChosenSitesLive().await { it.size == expected.size }.toSet())
        assertEquals(expected.toSet(), SitesInteractor(repository()).getChosenSitesLive().await().toSet())
    }

    @Test
    fun tutorialProgressMovesOneStepAtATimeAndPersists() {
        val tutorials = TutorialsInteractor(repository())
        val progress = tutorials.getTutorialProgress("ADD_BUTTON_TUTORIAL_PROGRESS")
        // A tutorial key that was never written reads -1.
        assertEquals(-1, progress.await())

        tutorials.tryToUpdateTutorialProgress("ADD_BUTTON_TUTORIAL_PROGRESS", 0)
        // From 0, a jump to 2 is refused and progress stays 0. The step to 1 is then taken, so a
        // restarted repository reads 1, while the other tutorial key still reads -1.
        tutorials.tryToUpdateTutorialProgress("ADD_BUTTON_TUTORIAL_PROGRESS", 2)
        assertEquals(0, progress.await { it == 0 })
        tutorials.tryToUpdateTutorialProgress("ADD_BUTTON_TUTORIAL_PROGRESS", 1)

        assertEquals(1, TutorialsInteractor(repository()).getTutorialProgress("ADD_BUTTON_TUTORIAL_PROGRESS").await())
        assertEquals(-1, TutorialsInteractor(repository()).getTutorialProgress("COPY_LINK_TUTORIAL_PROGRESS").await())
    }
}
