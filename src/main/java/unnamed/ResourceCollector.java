/*
 * Contract for a language pack that maps language names to LanguageSink objects and reports the
 * pack's version.
 */
package unnamed;

/**
 * A loaded language pack: its version and one LanguageSink per language file it holds.
 */
public interface ResourceCollector {
    String getVersion();

    void addLanguage(String language, LanguageSink sink);

    /**
     * The sink registered for the language, or null when the pack has no such file.
     */
    LanguageSink getResource(String language);
}
