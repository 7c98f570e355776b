package com.jalmero.televzr_player

import android.app.Application
import com.jalmero.televzr_player.di.AppKodeinModule
import io.realm.Realm
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * The application: the root Kodein container that every closestKodein() chain ends in, and the
 * default Realm.
 */
class App : Application(), KodeinAware {

    override val kodein = Kodein.lazy(init = AppKodeinModule(this))

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
    }
}
