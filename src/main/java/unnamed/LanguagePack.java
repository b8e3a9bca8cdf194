/*
 * In-memory language pack: the version string and one LanguageSink for each language name, kept in
 * the order they were added.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A downloaded language pack: its version from config.json and one LanguageSink per language
 * file, looked up by language name.
 */
public final class LanguagePack implements ResourceCollector {
    public final String version;
    /**
     * Insertion-ordered; adding a language name that is already present replaces its sink.
     */
    public final Map<String, LanguageSink> resources = new LinkedHashMap<>();

    public LanguagePack(String version) {
        this.version = version;
    }

    @Override
    public void addLanguage(String language, LanguageSink sink) {
        resources.put(language, sink);
    }

    /**
     * Null when the pack has no file for that language.
     */
    @Override
    public LanguageSink getResource(String language) {
        return resources.get(language);
    }

    @Override
    public String getVersion() {
        return version;
    }
}
