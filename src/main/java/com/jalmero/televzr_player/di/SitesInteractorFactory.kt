/*
 * Supplies a SitesInteractor to a Kodein no-argument binding, so the preferences use cases get the
 * PreferencesRepository resolved from the calling container, with a new interactor built per call.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.domain.usecases.interactor.preferences.SitesInteractor
import com.jalmero.televzr_player.domain.usecases.repository.PreferencesRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object SitesInteractorFactory : (NoArgBindingKodein<out Any>) -> SitesInteractor {

    override fun invoke(bindingKodein: NoArgBindingKodein<out Any>): SitesInteractor {
        // The cast throws ClassCastException when the binding context is not DKodeinAware; the
        // null tag means only the untagged PreferencesRepository binding is requested.
        val repository: PreferencesRepository = (bindingKodein as DKodeinAware).dkodein.Instance(
            TT(object : TypeReference<PreferencesRepository>() {}), null
        )
        return SitesInteractor(repository)
    }

}
