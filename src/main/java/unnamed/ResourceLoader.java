/*
 * Builds a language pack from a directory: loadPack checks the directory and config file, reads
 * the version from the config JSON, and registers every other .json file under the language name
 * derived from it. fillFromJson later copies one language file's key/value pairs into its
 * LanguageSink and signals completion. Malformed JSON is rethrown as an unchecked
 * RuntimeException.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceLoader {
    private static final String TAG = "ResourceLoader";

    /**
     * count starts from the caller's value and is a local copy, so the total is only used for the
     * not-found log. Files with no language name are skipped.
     */
    public static void loadFiles(List<File> files, ResourceCollector collector, int count) {
        for (File file : files) {
            String language = FileUtils.getLanguageName(file);
            if (!TextUtils.isEmpty(language)) {
                collector.addLanguage(language, new LanguageSink(language, file));
                count++;
            }
        }
        if (count == 0) {
            Logger.info(TAG, "language file not found");
        }
    }

    /**
     * Returns null only for a missing directory or config, or a directory that cannot be listed.
     * An empty directory still yields a pack with no languages, and empty config text fails JSON
     * parsing.
     */
    public ResourceCollector loadPack(File packDir, File configFile) {
        if (packDir == null || !packDir.exists()) {
            Logger.info(TAG, "packDir == null or packDir does not exist");
            return null;
        }
        if (configFile == null || !configFile.exists()) {
            Logger.info(TAG, "configFile == null or configFile does not exist");
            return null;
        }
        File[] fileArrays = packDir.listFiles();
        if (fileArrays == null || fileArrays.length == 0) {
            Logger.info(TAG, "packDir is an empty folder");
            if (fileArrays == null) {
                return null;
            }
        }
        String jsonData = FileUtils.readText(configFile);
        if (TextUtils.isEmpty(jsonData)) {
            Logger.info(TAG, "config.json has no content");
        }
        String localVersion;
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            // A missing version key throws here and surfaces as a RuntimeException.
            localVersion = jsonObj.getString("version");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (TextUtils.isEmpty(localVersion)) {
            Logger.info(TAG, "unknown version");
        }
        // Every .json file in the pack except the config file is a language file
        final List<File> items = new ArrayList<>();
        String configName = configFile.getName();
        for (File file : fileArrays) {
            String fileName = file.getName();
            // Name matching is case-sensitive, so a file ending in .JSON is not treated as a
            // language file.
            if (!configName.equals(fileName) && fileName.endsWith(".json")) {
                items.add(file);
            }
        }
        if (items.isEmpty()) {
            Logger.info(TAG, "language file not found");
        }
        ResourceCollector collector = new LanguagePack(localVersion);
        loadFiles(items, collector, 0);
        return collector;
    }


    /**
     * onComplete runs only after every key has been stored. A JSON error, whether in parsing or in
     * reading a value, throws before it.
     */
    public void fillFromJson(final LanguageSink dest) {
        if (dest == null) return;
        final File file = dest.getFile();
        final String jsonString = FileUtils.readText(file);
        try {
            final JSONObject jsonObj = new JSONObject(jsonString);
            final Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final String value = jsonObj.getString(key);
                dest.put(key, value);
            }
            dest.onComplete();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
