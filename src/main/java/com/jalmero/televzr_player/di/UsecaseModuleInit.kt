package com.jalmero.televzr_player.di

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

/**
 * Builder block that imports four modules and then registers eighteen use-case bindings into the
 * same container.
 */
internal object UsecaseModuleInit: (Kodein.Builder) -> Unit {
    override fun invoke(it: Kodein.Builder) {
        it.apply {
            // Bindings have no tag and no override flag, so each type must appear once across the
            // whole container, imported modules included, or building fails.
            it.import(AppModule.videoModule())
            it.import(AppModule.audioModule())
            it.import(AppModule.playListModule())
            it.import(AppModule.preferencesModule())

            // Provider bindings run the factory on every retrieval, so each caller gets a new
            // instance.
            it.Bind(TT(UsecaseBind1()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider1()),
                UsecaseFactory1
            )
            it.Bind(TT(UsecaseBind2()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider2()),
                UsecaseFactory2
            )
            it.Bind(TT(UsecaseBind3()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider3()),
                UsecaseFactory3
            )
            it.Bind(TT(UsecaseBind4()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider4()),
                UsecaseFactory4
            )
            it.Bind(TT(UsecaseBind5()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider5()),
                UsecaseFactory5
            )
            it.Bind(TT(UsecaseBind6()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider6()),
                UsecaseFactory6
            )
            it.Bind(TT(UsecaseBind7()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider7()),
                UsecaseFactory7
            )
            it.Bind(TT(UsecaseBind8()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider8()),
                UsecaseFactory8
            )
            it.Bind(TT(UsecaseBind9()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider9()),
                UsecaseFactory9
            )
            // Singleton bindings run the factory once per scope and context, and later retrievals
            // share that instance.
            it.Bind(TT(UsecaseBind10()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(UsecaseSingleton1()),
                null,
                UsecaseFactory10
            )
            it.Bind(TT(UsecaseBind11()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider10()),
                UsecaseFactory11
            )
            it.Bind(TT(UsecaseBind12()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider11()),
                UsecaseFactory12
            )
            it.Bind(TT(UsecaseBind13()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider12()),
                UsecaseFactory13
            )
            // Shared instance like the one above, not rebuilt per retrieval.
            it.Bind(TT(UsecaseBind14()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(UsecaseSingleton2()),
                null,
                UsecaseFactory14
            )
            it.Bind(TT(UsecaseBind15()), null, null) with Singleton(
                this.scope,
                this.contextType,
                TT(UsecaseSingleton3()),
                null,
                UsecaseFactory15
            )
            it.Bind(TT(UsecaseBind16()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider13()),
                UsecaseFactory16
            )
            it.Bind(TT(UsecaseBind17()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider14()),
                UsecaseFactory17
            )
            it.Bind(TT(UsecaseBind18()), null, null) with Provider(
                this.contextType,
                TT(UsecaseProvider15()),
                UsecaseFactory18
            )
        }
    }
}
