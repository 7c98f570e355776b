/*
 * Declares a Realm library module that includes every Realm model class compiled alongside it.
 */
package com.jalmero.televzr_player.data.playList.models.local

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true, library = true)
class PlayListModule
