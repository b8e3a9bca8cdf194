/*
 * Holds string-keyed entries in a HashMap, with each instance method synchronized on the cache so
 * the map is reached by one thread at a time. get and remove ignore null or empty keys.
 * getInstance returns the single INSTANCE that the nested holder class creates when it is first
 * loaded.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class KeyedCache {
    public Map entries = new HashMap();

    public final synchronized CacheEntry get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The stored value is only handed to the helper; no entry is returned.
        SessionHelper.assertNull(this.entries.get(key));
        return null;
    }

    public final synchronized void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            this.entries.remove(key);
        }
    }

    public KeyedCache(byte b) {
        this();
    }

    public KeyedCache() {
    }

    public static synchronized KeyedCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public static abstract class InstanceHolder {
        /**
         * The byte constructor only chains to the no-argument one; the holder uses it to build the
         * one shared cache.
         */
        public static final KeyedCache INSTANCE = new KeyedCache((byte) 0);

        public static KeyedCache getInstance() {
            return INSTANCE;
        }
    }
}
