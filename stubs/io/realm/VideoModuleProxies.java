// Stand-in for the proxy classes that Realm Java's annotation processor generates for the six video models, as
// io.realm.VideoModuleMediator calls them: Realm's native library cannot load on this JVM, so each route goes to the
// in-memory Realm's store through ProxyRoutes.
package io.realm;

import android.util.JsonReader;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Every method here ignores the cache map it is given, and the five other proxy classes below
 * route the same calls in the same way for their own model classes.
 */
class com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy extends com.jalmero.televzr_player.data.video.models.local.RealmMovie implements RealmObjectProxy {
    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return ProxyRoutes.schema(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class); }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return ProxyRoutes.columns(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class, schemaInfo); }

    /**
     * The update flag is ignored here. In Realm's generated proxy, false copies the object as a
     * new row and throws when its primary key is already stored, while true replaces the stored
     * row. Here both values take one route.
     */
    static com.jalmero.televzr_player.data.video.models.local.RealmMovie copyOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmMovie object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyRoutes.copyOrUpdate(realm, object);
    }

    /**
     * A single insert takes the copyOrUpdate route and drops its result. In Realm, inserting an
     * object whose primary key is already stored throws, and only insertOrUpdate replaces the row.
     */
    static void insert(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmMovie object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    @SuppressWarnings("unchecked")
    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRoutes.insert(realm, (Iterator<RealmModel>) objects);
    }

    static void insertOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmMovie object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    /**
     * This takes the same route as insert, unlike Realm, where insertOrUpdate replaces the stored
     * rows that share a primary key and insert does not.
     */
    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    /**
     * The update flag is ignored here too. Realm's proxy uses it to choose between updating the
     * row that has the JSON's primary key and creating a new one.
     */
    static com.jalmero.televzr_player.data.video.models.local.RealmMovie createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmMovie.class, json);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmMovie createUsingJsonStream(Realm realm, JsonReader reader) { return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmMovie.class, reader); }

    /**
     * currentDepth and maxDepth are ignored. Realm's proxy returns null once currentDepth passes
     * maxDepth, so linked objects are copied only down to that depth.
     */
    static com.jalmero.televzr_player.data.video.models.local.RealmMovie createDetachedCopy(com.jalmero.televzr_player.data.video.models.local.RealmMovie object, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyRoutes.detachedCopy(object);
    }
}

class com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy extends com.jalmero.televzr_player.data.video.models.local.RealmVideoActor implements RealmObjectProxy {
    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return ProxyRoutes.schema(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class); }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return ProxyRoutes.columns(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class, schemaInfo); }

    static com.jalmero.televzr_player.data.video.models.local.RealmVideoActor copyOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmVideoActor object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyRoutes.copyOrUpdate(realm, object);
    }

    static void insert(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmVideoActor object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    @SuppressWarnings("unchecked")
    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRoutes.insert(realm, (Iterator<RealmModel>) objects);
    }

    static void insertOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmVideoActor object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmVideoActor createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class, json);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmVideoActor createUsingJsonStream(Realm realm, JsonReader reader) { return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class, reader); }

    static com.jalmero.televzr_player.data.video.models.local.RealmVideoActor createDetachedCopy(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor object, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyRoutes.detachedCopy(object);
    }
}

class com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy extends com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode implements RealmObjectProxy {
    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return ProxyRoutes.schema(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class); }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return ProxyRoutes.columns(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class, schemaInfo); }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode copyOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyRoutes.copyOrUpdate(realm, object);
    }

    static void insert(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    @SuppressWarnings("unchecked")
    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRoutes.insert(realm, (Iterator<RealmModel>) objects);
    }

    static void insertOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class, json);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode createUsingJsonStream(Realm realm, JsonReader reader) { return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class, reader); }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode createDetachedCopy(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode object, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyRoutes.detachedCopy(object);
    }
}

class com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy extends com.jalmero.televzr_player.data.video.models.local.RealmTVShow implements RealmObjectProxy {
    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return ProxyRoutes.schema(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class); }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return ProxyRoutes.columns(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class, schemaInfo); }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShow copyOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShow object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyRoutes.copyOrUpdate(realm, object);
    }

    static void insert(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShow object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    @SuppressWarnings("unchecked")
    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRoutes.insert(realm, (Iterator<RealmModel>) objects);
    }

    static void insertOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShow object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShow createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class, json);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShow createUsingJsonStream(Realm realm, JsonReader reader) { return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class, reader); }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShow createDetachedCopy(com.jalmero.televzr_player.data.video.models.local.RealmTVShow object, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyRoutes.detachedCopy(object);
    }
}

class com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy extends com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster implements RealmObjectProxy {
    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return ProxyRoutes.schema(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class); }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return ProxyRoutes.columns(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class, schemaInfo); }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster copyOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyRoutes.copyOrUpdate(realm, object);
    }

    static void insert(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    @SuppressWarnings("unchecked")
    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRoutes.insert(realm, (Iterator<RealmModel>) objects);
    }

    static void insertOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class, json);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster createUsingJsonStream(Realm realm, JsonReader reader) { return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class, reader); }

    static com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster createDetachedCopy(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster object, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyRoutes.detachedCopy(object);
    }
}

class com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy extends com.jalmero.televzr_player.data.video.models.local.RealmClip implements RealmObjectProxy {
    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return ProxyRoutes.schema(com.jalmero.televzr_player.data.video.models.local.RealmClip.class); }

    static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) { return ProxyRoutes.columns(com.jalmero.televzr_player.data.video.models.local.RealmClip.class, schemaInfo); }

    static com.jalmero.televzr_player.data.video.models.local.RealmClip copyOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmClip object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return ProxyRoutes.copyOrUpdate(realm, object);
    }

    static void insert(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmClip object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    @SuppressWarnings("unchecked")
    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        ProxyRoutes.insert(realm, (Iterator<RealmModel>) objects);
    }

    static void insertOrUpdate(Realm realm, com.jalmero.televzr_player.data.video.models.local.RealmClip object, Map<RealmModel, Long> cache) { ProxyRoutes.copyOrUpdate(realm, object); }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmClip createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmClip.class, json);
    }

    static com.jalmero.televzr_player.data.video.models.local.RealmClip createUsingJsonStream(Realm realm, JsonReader reader) { return ProxyRoutes.fromJson(realm, com.jalmero.televzr_player.data.video.models.local.RealmClip.class, reader); }

    static com.jalmero.televzr_player.data.video.models.local.RealmClip createDetachedCopy(com.jalmero.televzr_player.data.video.models.local.RealmClip object, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return ProxyRoutes.detachedCopy(object);
    }
}
