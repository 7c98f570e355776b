/*
 * Exposes Realm query results as LiveData, first posting the initial results and then setting each
 * changed set.
 */
package com.jalmero.televzr_player.realm

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmLiveData<T : RealmModel>(
    val realmResults: RealmResults<T>
): LiveData<RealmResults<T>>() {
    private val listener = RealmChangeListener<RealmResults<T>> {
        value = it
    }

    init {
        // This is posted asynchronously, so the first value reaches observers on the main thread
        // after construction.
        postValue(realmResults)
    }

    override fun onActive() {
        realmResults.addChangeListener(listener)
    }

    @Suppress("EmptyFunctionBlock")
    override fun onInactive() {}
}
