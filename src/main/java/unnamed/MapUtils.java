package unnamed;

import java.util.AbstractMap;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

/**
 * Abstract with only static members, so it is used without an instance.
 */
public abstract class MapUtils {
    /**
     * Builds a raw map from two key/value pairs, given in order. Handling of equal keys is left to
     * ImmutableMap.ofEntries.
     */
    public static Map mapOf(Object key1,Object value1, Object key2, Object value2) {
        return ImmutableMap.ofEntries(new Map.Entry[]{
                new AbstractMap.SimpleEntry(key1, value1),
                new AbstractMap.SimpleEntry(key2, value2)
                });
    }
}
