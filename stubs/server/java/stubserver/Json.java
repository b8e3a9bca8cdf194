// Part of the stand-in for the app's backend (stub server): small JSON helpers over Gson.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/** Reading fields leniently (numbers and strings alike) and building answers. */
public final class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** The field as a string, or null when absent/null/not a primitive. */
    public static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        return e.getAsString();
    }

    public static long num(JsonObject o, String key, long fallback) {
        String s = str(o, key);
        if (s == null) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    public static JsonArray strings(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(new JsonPrimitive(s));
        }
        return a;
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /** All primitive values of a record (nested objects and arrays included) joined as text. */
    public static String text(JsonElement e) {
        StringBuilder sb = new StringBuilder();
        collect(e, sb);
        return sb.toString();
    }

    private static void collect(JsonElement e, StringBuilder sb) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonPrimitive()) {
            sb.append(e.getAsString()).append('\n');
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collect(c, sb);
            }
        } else {
            for (java.util.Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                if (!"token".equals(c.getKey())) {
                    collect(c.getValue(), sb);
                }
            }
        }
    }
}
