/*
 * Base holder that carries the click callbacks and the shared disposable, which MediaAdapter
 * assigns right after constructing each holder.
 */
package com.jalmero.televzr_player.presentation.common.baseContextMenuClasses.mediaList.common

import android.view.View
import com.jalmero.televzr_player.presentation.updatableAdapter.BindableHolder
import com.jalmero.televzr_player.presentation.updatableAdapter.Cloneable
import io.reactivex.disposables.CompositeDisposable

abstract class MediaHolder<D: Cloneable<D>>(v: View) : BindableHolder<D>(v) {

    lateinit var onClick: (D) -> Unit
    lateinit var onMoreClick: (D) -> Unit
    lateinit var disposable: CompositeDisposable
}
