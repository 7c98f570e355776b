/*
 * Declares clone, which UpdatableAdapter calls on each item it stores.
 */
package com.jalmero.televzr_player.presentation.updatableAdapter

interface Cloneable<D> {
    fun clone(): D
}
