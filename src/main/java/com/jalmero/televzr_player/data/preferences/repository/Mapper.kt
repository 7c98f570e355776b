/*
 * Packs a list of Site values into a Long bit mask, one bit per ordinal, and unpacks it back.
 */
package com.jalmero.televzr_player.data.preferences.repository

import com.jalmero.televzr_player.domain.entity.Site

fun List<Site>.toLong(): Long{
    var result: Long = 0L
    this.forEach {
        result = result.or(it.getBitRepresentation())
    }
    return result
}

fun Long.toSitesList(): List<Site> {
    val list = mutableListOf<Site>()
    Site.values().forEach {
        // Ordinals 0 and 2 give mask 5, and decoding returns sites in declaration order.
        if (this and it.getBitRepresentation() > 0){
            list.add(it)
        }
    }
    return list
}

private fun Site.getBitRepresentation() =  1L shl this.ordinal
