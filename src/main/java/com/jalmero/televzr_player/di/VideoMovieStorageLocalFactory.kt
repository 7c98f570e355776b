/*
 * Kodein creator that builds a new local MovieStorage on every call, with no dependencies and
 * ignoring the binding context.
 */
package com.jalmero.televzr_player.di

import com.jalmero.televzr_player.data.video.storage.local.MovieStorage

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object VideoMovieStorageLocalFactory: (NoArgSimpleBindingKodein<*>) -> MovieStorage {
    override fun invoke(binding: NoArgSimpleBindingKodein<*>): MovieStorage = binding.
        run { MovieStorage() }
}
