/*
 * Wraps a Realm query result as LiveData, with the wrapped results as the starting value.
 */
package com.jalmero.televzr_player.data.audio.models.local

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmLiveData<T : RealmModel>(val realmResults: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val listener: RealmChangeListener<RealmResults<T>>

    init {
        value = realmResults
        // The listener puts each result set Realm reports into value; it is registered in
        // onActive.
        listener = RealmChangeListener { results -> value = results }
    }

    override fun onActive() {
        realmResults.addChangeListener(listener)
    }

    override fun onInactive() {
    }
}
