// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the type of the proxy classes that a mediator builds.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy {
    /** A detached copy and the depth at which it was made. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
