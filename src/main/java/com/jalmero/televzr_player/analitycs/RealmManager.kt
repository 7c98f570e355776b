/*
 * Formats analytics events and user-property changes as timestamped HTML snippets and stores each
 * one as a LogEven row in the default Realm. It also records which media paths have been played,
 * flagged local or downloaded, so their counts can appear in user-property entries. write,
 * checkMedia, update and both count methods each open the default Realm and close it before
 * returning.
 */
package com.jalmero.televzr_player.analitycs

import android.util.Log
import com.jalmero.televzr_player.analitycs.local.LogEven
import com.jalmero.televzr_player.analitycs.local.PlayedMedia
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RealmManager {

    /**
     * Builds one HTML entry: the time as HH:mm:ss, then either the initialization banner or a
     * yellow-highlighted type, an optional name line and one "key: value;" line per property. For
     * example, type "play", an empty name and ("id","5") give "12:00:01 - <span
     * ...>play</span><br>id: 5;<br>" followed by the separator.
     */
    fun logEvent(
            name: String,
            type: String,
            vararg properties: Pair<String, String>
    ) {
        val sb = StringBuilder()
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val date = Calendar.getInstance().timeInMillis
        val currentDate = sdf.format(date)
        // Only this exact name puts all properties on one comma-separated line after the name
        // instead of one line each.
        if (name == "Amplitude initialize with") {
            sb.append("""$currentDate - <br>""")
            sb.append("---------------------------------------------<br>")
            sb.append("$name ")
            sb.append(properties.map { "${it.first}: ${it.second}" }.joinToString(separator = ", "))
            sb.append("<br>")
        } else {
            sb.append("""$currentDate - <span style="background-color:${"#FFFF00"}">$type</span><br>""")
            if (name.isNotEmpty()) {
                sb.append("$name<br>")
            }
            properties.forEach {
                sb.append("${it.first}: ${it.second};<br>")
            }
        }
        sb.append("---------------------------------------------").append("<br>")
        // The same millisecond value is both the stored key and the source of the displayed time.
        write(date, sb.toString())

    }

    /**
     * Logs one user property highlighted in red. For the two play counters, the shown value is the
     * stored count of matching PlayedMedia rows plus one, not the passed value, so 3 local rows
     * logs "num_local_videos_played: 4;".
     */
    fun logUserProperties(property: Pair<String, String>) {
        val sb = StringBuilder()
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val date = Calendar.getInstance().timeInMillis
        val currentDate = sdf.format(date)
        sb.append("""$currentDate - <span style="background-color:${"#FF0000"}">Amplitude User Properties</span><br>""")
        sb.append("${property.first}: ")
        if (property.first == "num_local_videos_played") {
            sb.append("${getLocalCount() + 1};<br>")
        } else if (property.first == "num_downloaded_videos_played") {
            sb.append("${getDownloadedCount() + 1};<br>")
        } else {
            sb.append("${property.second};<br>")
        }
        sb.append("---------------------------------------------")
        sb.append("<br>")
        Log.d("myLog", sb.toString())
        write(date, sb.toString())
    }



    /**
     * Upserts by the date primary key, so an entry written in the same millisecond as an existing
     * one replaces it.
     */
    private fun write(date: Long, text: String) {
            val data = LogEven()
            data.date = date
            data.data = text
            val r = Realm.getDefaultInstance()
            r.executeTransaction {
                it.copyToRealmOrUpdate(data)
            }
            r.close()
        }

    /**
     * Returns every log entry sorted ascending by date, as the results object bound to the Realm
     * instance opened here.
     */
    fun get(): List<LogEven> {
        val results = Realm.getDefaultInstance().where(LogEven::class.java)
                .findAll()
                .sort("date")

        val data = ArrayList<LogEven>()
        results?.let { find ->
            Realm.getDefaultInstance().executeTransaction {
                data.addAll(it.copyFromRealm(find))
            }
        }
        return results
    }


    /**
     * The null check happens after close, but it only tests whether a row with exactly this path
     * was found.
     */
    fun checkMedia(path: String): Boolean {
        val r = Realm.getDefaultInstance()
        val media = r
                .where(PlayedMedia::class.java)
                .equalTo("path", path)
                .findFirst()
        r.close()

        return media != null
    }


    /**
     * Upserts by path, so replaying a known path only rewrites its isLocal flag and adds no row.
     */
    fun update(path: String, local: Boolean) {
        val data = PlayedMedia()
        data.path = path
        data.isLocal = local
        val r = Realm.getDefaultInstance()
        r.executeTransaction {
            it.copyToRealmOrUpdate(data)
        }
        r.close()
    }

    /**
     * Counts played paths flagged local; getDownloadedCount below counts those flagged not local.
     */
    fun getLocalCount(): Long {
        val r = Realm.getDefaultInstance()

        val localCount =
                    r.where(PlayedMedia::class.java)
                            .equalTo("isLocal", true)
                            .count()
        r.close()
        return localCount
    }

    fun getDownloadedCount(): Long {
        val r = Realm.getDefaultInstance()
        val downloadedCount =
                    r.where(PlayedMedia::class.java)
                            .equalTo("isLocal", false)
                            .count()
        r.close()
        return downloadedCount
    }

}
