package com.jalmero.televzr_player.presentation.base

import io.reactivex.disposables.CompositeDisposable

/**
 *  Abstract class that implements base method of base presenter
 *  Contains a reference to a View class, as well as Disposables collection
 *  */
abstract class BasePresenter<T : BaseContract.View> :
    BaseContract.Presenter<T> {
    /**
     * Null before attachView and after detachView, so every use needs a null check.
     */
    protected var view: T? = null
    protected val disposables = CompositeDisposable()

    override fun attachView(view: T) {
        this.view = view
    }

    /**
     * clear() keeps the composite usable, so the presenter can be attached again.
     */
    override fun detachView() {
        view = null
        disposables.clear()
    }

}
