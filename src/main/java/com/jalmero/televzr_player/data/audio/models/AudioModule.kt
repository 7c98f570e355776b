/*
 * Registers every Realm model class of this library as one schema module.
 */
package com.jalmero.televzr_player.data.audio.models

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true, library = true)
class AudioModule
