/*
 * Exposes each tag's tutorial progress as LiveData<Int>, plus a Unit-returning update.
 */
package com.jalmero.televzr_player.domain.usecases.usecase.preferences

import androidx.lifecycle.LiveData

interface TutorialsUseCase {
    fun getTutorialProgress(tutorialTag: String): LiveData<Int>
    fun tryToUpdateTutorialProgress(tutorialTag: String, progress: Int)
}
