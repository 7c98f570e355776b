/*
 * Fragment base with the same Kodein setup as the dialog base: a lazy container that extends the
 * activity's nearest one, imports diModule, and is built when onAttach fires the trigger before
 * calling super. Subclasses register Rx subscriptions through addDisposable or addDisposables, and
 * all are disposed together in onDestroyView. After that, the composite still accepts new
 * subscriptions for a recreated view.
 */
package com.jalmero.televzr_player.presentation.base

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein

abstract class BaseFragment : Fragment(), KodeinAware, BaseContract.View {

    abstract fun diModule(): Kodein.Module

    // to make module extend the parent subtree
    private val _parentKodein by closestKodein { requireActivity() }

    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(_parentKodein)
        import(diModule())
    }

    override val kodeinTrigger: KodeinTrigger = KodeinTrigger()

    var disposables = CompositeDisposable()
        protected set

    override fun onAttach(context: Context?) {
        kodeinTrigger.trigger()
        super.onAttach(context)
    }

    protected fun addDisposables(vararg ds: Disposable) =
        disposables.addAll(*ds)

    protected fun addDisposable(disposable: Disposable) =
        disposables.add(disposable)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

}
