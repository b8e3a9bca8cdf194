/*
 * Caches class lookups and canonical names in two 64-entry LRU caches, and remembers class names
 * that failed to load so later lookups skip Class.forName.
 */
package unnamed;

import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

public abstract  class ClassUtils {
    public static final LruCache classCache = new LruCache(64);
    public static final LruCache nameCache = new LruCache(64);
    public static final Set missingClasses = new HashSet();

    public static String getClassName(Class clz) {
        try {
            // Entries are keyed by the class's hashCode. A class with no canonical name makes
            // LruCache.put throw on the null value, and the catch turns that into a null result.
            String classname = (String) nameCache.get(clz.hashCode());
            if (classname == null) {
                classname = clz.getCanonicalName();
                nameCache.put(clz.hashCode(), classname);
            }

            return classname;
        } catch (Exception e) {
            return null;
        }
    }

    public static Class forName(String classname) {
        if (missingClasses.contains(classname)) {
            return null;
        } else {
            try {
                Class clz = (Class) classCache.get(classname);
                if (clz == null) {
                    clz = Class.forName(classname);
                    classCache.put(classname, clz);
                }

                return clz;
            } catch (ClassNotFoundException e) {
                missingClasses.add(classname);
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
