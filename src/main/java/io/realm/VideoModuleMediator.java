/*
 * Routes Realm persistence operations for six video model classes to the proxy class that
 * implements each one. Most methods first settle on a model Class, taken either from a Class
 * argument or from an object's runtime class. They compare it against the six classes in a fixed
 * if-else chain and call the matching proxy's static method, throwing the exception from
 * getMissingProxyClassException when nothing matches. The only long-lived state is the
 * unmodifiable MODEL_CLASSES set. newInstance fills a context object from BaseRealm before
 * constructing a proxy and clears it afterwards, and the batch insert methods create one cache map
 * per call that every proxy call in that batch receives.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks this class as the module whose model set it serves. Every dispatch chain below,
 * MODEL_CLASSES and the schema map all list the same six classes in the same order. A model class
 * added to some of these places but not all of them ends at the getMissingProxyClassException
 * branch in each method that lacks it.
 */
@io.realm.annotations.RealmModule
class VideoModuleMediator extends RealmProxyMediator {

    /**
     * Registry of the six model classes, built once when the class loads and returned by
     * getModelClasses. Because it is wrapped as unmodifiable, a caller that tries to add or remove
     * an entry gets UnsupportedOperationException and cannot change what this module reports.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 6 matches the number of classes added below; it is a sizing hint for
        // HashSet, not a cap on its size.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(6);
        modelClasses.add(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class);
        modelClasses.add(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class);
        modelClasses.add(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class);
        modelClasses.add(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class);
        modelClasses.add(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class);
        modelClasses.add(com.jalmero.televzr_player.data.video.models.local.RealmClip.class);
        // After this assignment the mutable set is reachable only through the wrapper, so the
        // registry holds exactly these six classes for as long as the class is loaded.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on every call rather than caching one, so a caller that modifies the
     * returned map does not affect later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(6);
        // Each entry pairs a model class with the schema description its proxy class reports; the
        // six keys are the same classes held in MODEL_CLASSES.
        infoMap.put(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class, com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class, com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class, com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class, com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class, com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.jalmero.televzr_player.data.video.models.local.RealmClip.class, com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the column information for one model class by delegating to that class's proxy,
     * which receives the caller's schemaInfo.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any comparison, so an argument it rejects fails here and never
        // reaches the chain below.
        checkClass(clazz);

        // The comparison uses equals on Class objects, so it is an exact match. A subclass of a
        // model class matches no branch and ends at the missing-proxy exception.
        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            return com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            return com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            return com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            return com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            return com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            return com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only when clazz passed checkClass but is not one of the six classes listed
            // above.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed string literal per class instead of calling clazz.getSimpleName(). Renaming
     * a Java class therefore leaves the string returned for it unchanged unless the literal is
     * edited too.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            // Each literal equals the simple name of the class tested in the same branch; for
            // example, RealmMovie.class yields "RealmMovie".
            return "RealmMovie";
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            return "RealmVideoActor";
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            return "RealmTVShowEpisode";
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            return "RealmTVShow";
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            return "RealmTVShowEpisodePoster";
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            return "RealmClip";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an empty proxy object for clazz, bound to an existing row through the shared object
     * context rather than through constructor arguments.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetches the object context kept by BaseRealm. It holds values only between the set call
        // and the clear call below, which bracket the construction of the proxy.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass runs, which is why clear() sits in a finally
            // block. If checkClass or the missing-proxy branch throws, the realm, row, column info
            // and exclusion list are still removed rather than left behind for the next
            // construction.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            // Each branch calls the proxy's no-argument constructor. Everything the new object is
            // bound to (baseRealm, row, columnInfo, acceptDefaultValue, excludeFields) is placed
            // in the context above rather than passed as constructor parameters.
            if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
                // clazz.cast checks the new proxy against the requested type at runtime, so a
                // mismatch raises ClassCastException here instead of surfacing later at the
                // caller.
                return clazz.cast(new com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy());
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
                return clazz.cast(new com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy());
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
                return clazz.cast(new com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy());
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
                return clazz.cast(new com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy());
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
                return clazz.cast(new com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy());
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
                return clazz.cast(new com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on the normal return path and on every exception path, leaving the context
            // empty once this method exits.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set itself rather than a copy, so repeated calls hand out
     * the same instance.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into the realm, or updates the existing object when update is true, by delegating
     * to the proxy for obj's model class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {

        // An object implementing RealmObjectProxy is routed by its direct superclass, and any
        // other object by its own class. A null obj fails here with NullPointerException:
        // instanceof is false for null, so getClass() is then called on the null reference.
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        // Unlike the methods that take a Class argument, this method does not call checkClass; the
        // class resolved above is the only thing that decides the branch.
        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            // The update flag and the caller's cache map are passed on to the proxy unchanged. The
            // (E) cast is unchecked, while clazz.cast checks the proxy's result against the
            // resolved model class.
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.copyOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmMovie) obj, update, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.copyOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmVideoActor) obj, update, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.copyOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode) obj, update, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.copyOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShow) obj, update, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.copyOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster) obj, update, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.copyOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmClip) obj, update, cache));
        } else {
            // Also reached by an object whose resolved class is a subclass of a model class rather
            // than the model class itself.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object using the same class-resolution rule as copyOrUpdate, including the
     * NullPointerException for a null object.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The cache map belongs to the caller and is handed to the proxy by reference, so the
        // caller can reuse one map across several single-object calls that belong together.
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmMovie) object, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmVideoActor) object, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode) object, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShow) object, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster) object, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmClip) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. Only the first element is inspected for routing; the proxy
     * chosen from it receives the remaining elements through the iterator, so the classes of later
     * elements are never examined here.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the single insert of the first element
        // and the bulk insert of the rest. An empty collection still allocates the map, then the
        // method returns without inserting anything or throwing.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Worked example: for a list of three RealmClip objects, the first is inserted by this
            // chain, leaving the iterator at the second. The RealmClip proxy's bulk insert below
            // then receives elements two and three.
            if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmMovie) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmVideoActor) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShow) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.insert(realm, (com.jalmero.televzr_player.data.video.models.local.RealmClip) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a one-element collection, so the bulk insert runs only when at least one
            // element remains. The chain is repeated because it has to pick the same proxy as the
            // chain above, using the same clazz.
            if (iterator.hasNext()) {
                if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
                    // The iterator is passed as it stands, already advanced past the first
                    // element; the proxy consumes what is left of it.
                    com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert that calls each proxy's insertOrUpdate. Class
     * resolution, the null behaviour and the handling of the cache map are the same as in insert.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmMovie) obj, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmVideoActor) obj, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode) obj, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShow) obj, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster) obj, cache);
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmClip) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same first-element routing and shared cache as the collection insert, using insertOrUpdate
     * for both the single step and the bulk step. A collection that mixes model classes is still
     * handed in full to the proxy chosen by its first element.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Allocated even for an empty collection, in which case nothing below runs and the method
        // returns without error.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Worked example: for two RealmTVShow objects, the first is written here and the
            // second reaches the RealmTVShow proxy through the iterator in the block below.
            if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmMovie) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmVideoActor) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShow) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster) object, cache);
            } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
                com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.insertOrUpdate(realm, (com.jalmero.televzr_player.data.video.models.local.RealmClip) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Guards against calling the bulk insertOrUpdate with an exhausted iterator when the
            // collection held only one element.
            if (iterator.hasNext()) {
                if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
                    com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates one object of the requested type from a JSONObject. The target type comes
     * from the clazz argument, not from the JSON content.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Validates the requested class before dispatch, as createColumnInfo does.
        checkClass(clazz);

        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            // update is forwarded to the proxy unchanged, and a JSONException thrown by the proxy
            // propagates to the caller through the throws clause.
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates one object of the requested type by reading from a JsonReader stream. Unlike the
     * JSONObject variant it takes no update flag, and an IOException from the proxy propagates to
     * the caller.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            // The caller's reader is passed through, so the proxy reads from it directly and
            // advances it.
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            return clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes a copy of realmObject that is detached from the realm, following references down to
     * maxDepth and sharing the caller's cache map with the proxy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createDetachedCopy(E realmObject,
                                                 int maxDepth,
                                                 Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Always takes the superclass, without the RealmObjectProxy test that the insert and copy
        // methods use. A branch matches only when realmObject's runtime class directly extends one
        // of the six model classes; a null realmObject throws NullPointerException here.
        Class<?> clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmMovie.class)) {
            // The current depth starts at 0 for the root object, and maxDepth and the cache map
            // are forwarded as given.
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmMovieRealmProxy.createDetachedCopy((com.jalmero.televzr_player.data.video.models.local.RealmMovie) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmVideoActor.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmVideoActorRealmProxy.createDetachedCopy((com.jalmero.televzr_player.data.video.models.local.RealmVideoActor) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodeRealmProxy.createDetachedCopy((com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShow.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowRealmProxy.createDetachedCopy((com.jalmero.televzr_player.data.video.models.local.RealmTVShow) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmTVShowEpisodePosterRealmProxy.createDetachedCopy((com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisodePoster) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.jalmero.televzr_player.data.video.models.local.RealmClip.class)) {
            return (E) clazz.cast(com_jalmero_televzr_player_data_video_models_local_RealmClipRealmProxy.createDetachedCopy((com.jalmero.televzr_player.data.video.models.local.RealmClip) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass of realmObject is none of the six model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

   /**
    * Always returns true; it takes no input and reads no state.
    */
   @Override
   public boolean transformerApplied() {
        return true;
   }
}
