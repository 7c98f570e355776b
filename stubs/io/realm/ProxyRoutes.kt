// Stand-in for the work of Realm Java's generated proxy classes: Realm's native library cannot load on this JVM, so the
// proxies of stubs/io/realm/VideoModuleProxies.java route each operation here, to the in-memory Realm's store.
package io.realm

import android.util.JsonReader
import android.util.JsonToken
import com.google.gson.Gson
import io.realm.internal.ColumnInfo
import io.realm.internal.OsObjectSchemaInfo
import io.realm.internal.OsSchemaInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves the proxies' calls from the in-memory store, with every write going through
 * copyToRealmOrUpdate. JSON input becomes a model through Gson, and a JsonReader is first read
 * into a JSONObject that keeps numbers as BigDecimal.
 */
internal object ProxyRoutes {
    @JvmStatic
    fun schema(clazz: Class<*>) = OsObjectSchemaInfo(clazz.simpleName)

    @JvmStatic
    fun columns(clazz: Class<*>, schemaInfo: OsSchemaInfo) = ColumnInfo(schemaInfo.getObjectSchemaInfo(clazz.simpleName))

    @JvmStatic
    fun <E : RealmModel> copyOrUpdate(realm: Realm, obj: E): E = realm.copyToRealmOrUpdate(obj)

    @JvmStatic
    fun insert(realm: Realm, objects: Iterator<RealmModel>) = objects.forEach { realm.copyToRealmOrUpdate(it) }

    @JvmStatic
    fun <E : RealmModel> detachedCopy(obj: E): E = Realm.getDefaultInstance().copyFromRealm(obj)

    @JvmStatic
    fun <E : RealmModel> fromJson(realm: Realm, clazz: Class<E>, json: JSONObject): E =
        realm.copyToRealmOrUpdate(Gson().fromJson(json.toString(), clazz))

    @JvmStatic
    fun <E : RealmModel> fromJson(realm: Realm, clazz: Class<E>, reader: JsonReader): E =
        fromJson(realm, clazz, read(reader) as JSONObject)

    private fun read(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_OBJECT -> JSONObject().apply {
            reader.beginObject()
            while (reader.hasNext()) put(reader.nextName(), read(reader))
            reader.endObject()
        }
        JsonToken.BEGIN_ARRAY -> JSONArray().apply {
            reader.beginArray()
            while (reader.hasNext()) put(read(reader))
            reader.endArray()
        }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        JsonToken.NUMBER -> reader.nextString().toBigDecimal()
        JsonToken.NULL -> JSONObject.NULL.also { reader.nextNull() }
        else -> reader.nextString()
    }
}
