/*
 * Realm row holding a single text value with no primary key.
 */
package com.jalmero.televzr_player.analitycs.local

import io.realm.RealmObject

open  class LogItem : RealmObject() {
    var data : String = ""
}
