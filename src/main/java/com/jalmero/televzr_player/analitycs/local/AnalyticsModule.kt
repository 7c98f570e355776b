/*
 * Realm module covering all model classes, for use in a Realm configuration.
 */
package com.jalmero.televzr_player.analitycs.local

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true)
class AnalyticsModule
