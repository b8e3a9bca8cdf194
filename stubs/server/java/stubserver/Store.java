// Stand-in for the app's backend storage: the stub server keeps everything it holds in memory here.
// Named collections of JSON records, filled from seed.json at start and by what the app sends.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * In-memory store: collection name -> ordered list of records. Every record gets an "id" and a
 * "contentId" (the same numeric string) when it arrives without them. Thread-safe (one lock).
 */
public final class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, byte[]> blobs = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);

    /** Loads the seed file shipped with the server (resource /seed.json) into a fresh store. */
    public static Store fromSeed() {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                store.load(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        // The seed's play and speech URLs point at one short clip (H.264 video, AAC audio): attachment "clip".
        try (InputStream in = Store.class.getResourceAsStream("/media/clip.mp4")) {
            if (in != null) {
                store.putBlob("clip", in.readAllBytes());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read media/clip.mp4", e);
        }
        return store;
    }

    /** Adds every array member of the given object as a collection of that name. */
    public synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                if (item.isJsonObject()) {
                    insert(e.getKey(), item.getAsJsonObject());
                }
            }
        }
    }

    public synchronized String newId() {
        return String.valueOf(nextId.incrementAndGet());
    }

    /** Stores a copy of the record (ids filled in) and returns the stored record. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        JsonObject copy = record.deepCopy();
        String id = Json.str(copy, "id");
        if (id == null) {
            id = Json.str(copy, "contentId");
        }
        if (id == null) {
            id = newId();
        } else {
            bumpIdPast(id);
        }
        if (Json.str(copy, "id") == null) {
            copy.addProperty("id", id);
        }
        if (Json.str(copy, "contentId") == null) {
            copy.addProperty("contentId", id);
        }
        list(collection).add(copy);
        return copy;
    }

    private void bumpIdPast(String id) {
        try {
            long n = Long.parseLong(id);
            nextId.accumulateAndGet(n, Math::max);
        } catch (NumberFormatException ignored) {
            // non-numeric ids do not move the counter
        }
    }

    /** Replaces the record with the same id (or contentId), or inserts it when there is none. */
    public synchronized JsonObject upsert(String collection, JsonObject record) {
        String id = Json.str(record, "contentId");
        if (id == null) {
            id = Json.str(record, "id");
        }
        if (id != null) {
            List<JsonObject> list = list(collection);
            for (int i = 0; i < list.size(); i++) {
                if (matchesId(list.get(i), id)) {
                    JsonObject merged = list.get(i).deepCopy();
                    for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                        merged.add(e.getKey(), e.getValue().deepCopy());
                    }
                    list.set(i, merged);
                    return merged;
                }
            }
        }
        return insert(collection, record);
    }

    public static boolean matchesId(JsonObject record, String id) {
        return id != null && (id.equals(Json.str(record, "contentId")) || id.equals(Json.str(record, "id")));
    }

    public synchronized JsonObject find(String collection, String id) {
        for (JsonObject o : list(collection)) {
            if (matchesId(o, id)) {
                return o.deepCopy();
            }
        }
        return null;
    }

    /** Looks the id up in several collections, first hit wins. */
    public synchronized JsonObject findIn(List<String> collections, String id) {
        for (String c : collections) {
            JsonObject o = find(c, id);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> query(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(collection)) {
            if (filter.test(o)) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    public synchronized List<JsonObject> all(String collection) {
        return query(collection, o -> true);
    }

    public synchronized int remove(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> list = list(collection);
        int before = list.size();
        list.removeIf(filter);
        return before - list.size();
    }

    /** Changes a stored record in place (the mutator sees the stored object). */
    public synchronized JsonObject update(String collection, String id, java.util.function.Consumer<JsonObject> mutator) {
        for (JsonObject o : list(collection)) {
            if (matchesId(o, id)) {
                mutator.accept(o);
                return o.deepCopy();
            }
        }
        return null;
    }

    public synchronized List<String> names() {
        return new ArrayList<>(collections.keySet());
    }

    public synchronized JsonArray dump(String collection) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : list(collection)) {
            arr.add(o.deepCopy());
        }
        return arr;
    }

    public synchronized void putBlob(String key, byte[] data) {
        blobs.put(key, data);
    }

    public synchronized byte[] blob(String key) {
        return blobs.get(key);
    }

    public synchronized List<String> blobKeys() {
        return Collections.unmodifiableList(new ArrayList<>(blobs.keySet()));
    }

    private List<JsonObject> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }
}
