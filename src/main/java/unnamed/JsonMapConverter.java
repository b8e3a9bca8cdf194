/*
 * Static helper that copies the top-level entries of an org.json object into a new HashMap. Nested
 * objects and arrays are not converted.
 */
package unnamed;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a JSON object into a map of its top-level keys and values.
 */
public final class JsonMapConverter {
    private JsonMapConverter() {
    }

    /**
     * A null object gives an empty map.
     */
    public static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the stored value itself, so nested values stay JSONObject or JSONArray,
            // and a JSON null is stored as JSONObject.NULL rather than Java null.
            map.put(key, object.opt(key));
        }
        return map;
    }
}
