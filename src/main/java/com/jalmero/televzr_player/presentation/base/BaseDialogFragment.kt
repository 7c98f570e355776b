/*
 * Dialog fragment base whose Kodein container extends the activity's nearest one and imports the
 * subclass's diModule; the trigger forces it in onAttach. disposables is cleared, not disposed, in
 * onDestroyView, so it stays reusable.
 */
package com.jalmero.televzr_player.presentation.base

import android.content.Context
import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein

abstract class BaseDialogFragment : DialogFragment(), KodeinAware, BaseContract.View {

    abstract fun diModule(): Kodein.Module

    // to make module extend the parent subtree
    private val _parentKodein by closestKodein { requireActivity() }

    /**
     * With allowSilentOverride false, a diModule binding that repeats an existing one fails unless
     * declared as an override.
     */
    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(_parentKodein)
        import(diModule())
    }

    override val kodeinTrigger: KodeinTrigger = KodeinTrigger()

    protected var disposables = CompositeDisposable()

    override fun onAttach(context: Context?) {
        kodeinTrigger.trigger()
        super.onAttach(context)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

}
