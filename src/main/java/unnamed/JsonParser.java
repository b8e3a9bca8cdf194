/*
 * Static JSON helpers built on one shared Gson instance. The reading methods turn null or empty
 * input into null. They also turn JsonSyntaxException into null, after logging it. Other
 * exceptions thrown by Gson are not caught here and reach the caller. Callers must therefore treat
 * null as "no value or unreadable".
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Reads and writes JSON with one shared Gson; text that is not valid JSON reads as null.
 */
public abstract class JsonParser {
    public static final String TAG = "JsonParser";
    /**
     * A Gson instance can be shared across threads, so one instance serves every call.
     */
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty text returns null before Gson is called.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Logger.errorThrowable(TAG, e);
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * Use this for generic targets such as a list of a given element type, whose type a Class
     * object cannot carry.
     */
    public static <T> T fromJsonByType(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.errorThrowable(TAG, e);
            return null;
        }
    }
}
