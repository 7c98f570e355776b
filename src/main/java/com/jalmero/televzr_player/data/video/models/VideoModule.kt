/*
 * Registers every model class of this library as one Realm library module.
 */
package com.jalmero.televzr_player.data.video.models

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true, library = true)
class VideoModule
