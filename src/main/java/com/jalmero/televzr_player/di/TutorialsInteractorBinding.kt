/*
 * Builds a TutorialsInteractor for a no-argument Kodein binding from the untagged
 * PreferencesRepository held in the same container.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.preferences.TutorialsInteractor

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object TutorialsInteractorBinding : (NoArgBindingKodein<*>) -> TutorialsInteractor {

    /**
     * The cast assumes a DKodeinAware context and throws ClassCastException otherwise.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): TutorialsInteractor {
        return TutorialsInteractor(
            (binding as DKodeinAware).dkodein.Instance(TT(TutorialsInteractorBindingPreferencesRepository()), null),
        )
    }
}
