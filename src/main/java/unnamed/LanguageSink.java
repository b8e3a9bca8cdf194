/*
 * Holds the key/value strings of one language file. The loader calls put for each entry and then
 * onComplete. Lookups can run on other threads while it is still filling, and they return null for
 * keys not yet added.
 */
package unnamed;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The strings of one language pack file: filled key by key from its JSON file, then marked loaded.
 */
public class LanguageSink {
    private final String language;
    private final File file;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why put drops them instead of
     * throwing.
     */
    private final Map<String, String> strings = new ConcurrentHashMap<>();
    /**
     * Volatile, so a thread that sees loaded as true after onComplete also sees it without extra
     * locking.
     */
    private volatile boolean loaded;

    public LanguageSink(String language, File file) {
        this.language = language;
        this.file = file;
    }

    public String getLanguage() {
        return language;
    }

    public File getFile() {
        return file;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            strings.put(key, value);
        }
    }

    public void onComplete() {
        loaded = true;
    }

    /**
     * Null for a key the pack does not hold.
     */
    public String getString(String key) {
        // A null key returns null rather than being passed to the map, which would throw.
        return key == null ? null : strings.get(key);
    }

    public String lookup(String key) {
        return getString(key);
    }
}
