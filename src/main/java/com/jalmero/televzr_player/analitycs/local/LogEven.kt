/*
 * Realm row holding one formatted HTML log entry, keyed by its creation time in epoch
 * milliseconds.
 */
package com.jalmero.televzr_player.analitycs.local

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar

open class LogEven : RealmObject() {
    var data : String = ""
    @PrimaryKey
    var date : Long = Calendar.getInstance().timeInMillis
}
