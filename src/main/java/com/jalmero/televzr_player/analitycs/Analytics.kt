package com.jalmero.televzr_player.analitycs

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import org.json.JSONObject

/**
 * Sends events and user properties to Amplitude and mirrors each to the local log; remembers the
 * played media.
 */
class Analytics {
    private val amplitude = Amplitude.getInstance()
    private val log = RealmManager()

    fun checkPlayedMedia(path: String) = log.checkMedia(path)

    fun update(path: String, local: Boolean) = log.update(path, local)

    fun increment(key: String) {
        amplitude.identify(Identify().add(key, 1))
        log.logUserProperties(key to "+1")
    }

    fun sendEvent(event: Event) {
        amplitude.logEvent(event.name, JSONObject(event.args.toMap()))
        log.logEvent(event.name, "Event", *event.args.toTypedArray())
    }

    fun setUserProperty(property: Pair<String, String>) {
        amplitude.setUserProperties(JSONObject(mapOf(property)))
        log.logUserProperties(property)
    }
}
