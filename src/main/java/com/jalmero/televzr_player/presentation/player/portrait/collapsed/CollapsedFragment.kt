/*
 * A fragment whose Kodein module, named after the class, declares no bindings.
 */
package com.jalmero.televzr_player.presentation.player.portrait.collapsed

import com.jalmero.televzr_player.presentation.base.BaseFragment
import org.kodein.di.Kodein

class CollapsedFragment : BaseFragment() {

    override fun diModule(): Kodein.Module =
        Kodein.Module("CollapsedFragment") {

        }
}
