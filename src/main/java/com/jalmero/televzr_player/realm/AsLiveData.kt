/*
 * Wraps Realm query results in a RealmLiveData so observers receive them.
 */
package com.jalmero.televzr_player.realm

import io.realm.RealmModel
import io.realm.RealmResults

fun <T : RealmModel> RealmResults<T>.asLiveData(): RealmLiveData<T> {
    return RealmLiveData(this)
}
