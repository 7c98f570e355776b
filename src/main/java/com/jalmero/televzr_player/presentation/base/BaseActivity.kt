package com.jalmero.televzr_player.presentation.base

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

abstract class BaseActivity : AppCompatActivity(), KodeinAware {

    abstract fun diModule(): Kodein.Module

    // to make module extend the App's container
    private val _parentKodein by closestKodein()

    /**
     * The screen's container: the App's bindings and diModule(), which may not silently override them.
     * Every fragment's container extends this one.
     */
    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(_parentKodein)
        import(diModule())
    }
}
