/*
 * Reads tutorial progress from PreferencesRepository as live data and stores new progress only
 * when it moves forward by exactly one step.
 */
package com.jalmero.televzr_player.domain.usecases.interactor.preferences

import com.jalmero.televzr_player.domain.usecases.base.BaseInteractor
import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.TutorialsUseCase

class TutorialsInteractor(
    private val repository: PreferencesRepository
) : BaseInteractor(), TutorialsUseCase {

    override fun getTutorialProgress(tutorialTag: String) =
        repository.getTutorialProgressLive(tutorialTag)

    override fun tryToUpdateTutorialProgress(tutorialTag: String, progress: Int) {
        // With stored progress 2, a value of 3 is saved, while 2, 4 or 5 are ignored, so steps
        // cannot be skipped or repeated.
        if (progress == repository.getTutorialProgress(tutorialTag) + 1) {
            repository.updateTutorialProgress(tutorialTag, progress)
        }
    }
}
