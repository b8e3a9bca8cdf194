/*
 * Keeps a set of failed download names in memory, mirrored into a text file in the app's files
 * folder. The single instance loads the file when it is first created. Every method that changes
 * the set rewrites the whole file, and all access is synchronized so the set and the file change
 * together.
 */
package unnamed;

import com.huawei.chaspark.SparkApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Record of downloads that failed, by file name, kept in a file of the app's private storage
 * (one name a line) so the download list can flag them after a restart. A name leaves the record
 * when its download later succeeds or its file is deleted.
 */
public final class DownloadRecordManager {

    private static final String RECORD_FILE = "download_error_record.txt";

    /**
     * Volatile so that the double-checked lock in getInstance never hands out an instance that is
     * only partly built.
     */
    private static volatile DownloadRecordManager instance;

    private final File recordFile;

    private final Set<String> failedNames = new LinkedHashSet<>();

    private DownloadRecordManager() {
        // The first getInstance call reads the file, so the application context must already be
        // available by then.
        recordFile = new File(SparkApplication.getAppContext().getFilesDir(), RECORD_FILE);
        load();
    }

    public static DownloadRecordManager getInstance() {
        if (instance == null) {
            synchronized (DownloadRecordManager.class) {
                if (instance == null) {
                    instance = new DownloadRecordManager();
                }
            }
        }
        return instance;
    }

    public synchronized boolean contains(String name) {
        return failedNames.contains(name);
    }

    public synchronized List<String> getErrorNames() {
        // A copy is returned, so callers can iterate over it without holding the lock while other
        // threads change the set.
        return new ArrayList<>(failedNames);
    }

    public synchronized void markFailed(String name) {
        // Null names are ignored, and a name already present returns false from add, so the file
        // is rewritten only on a real change.
        if (name != null && failedNames.add(name)) {
            save();
        }
    }

    public synchronized void remove(String name) {
        if (failedNames.remove(name)) {
            save();
        }
    }

    public synchronized void clearRecords() {
        failedNames.clear();
        // Deletes the file. If the file exists but cannot be deleted, writing the now-empty set
        // truncates it, so the cleared names do not come back on the next load.
        if (recordFile.exists() && !recordFile.delete()) {
            save();
        }
    }

    private void load() {
        if (!recordFile.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(recordFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped. If reading fails partway, the names read so far stay
                // and the error is only logged.
                if (!line.isEmpty()) {
                    failedNames.add(line);
                }
            }
        } catch (IOException e) {
            Logger.errorThrowable("DownloadRecordManager", e);
        }
    }

    private void save() {
        // FileOutputStream truncates the file, so each save writes the full set in insertion
        // order, one name a line. If the write fails, the set in memory keeps its change.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(recordFile), StandardCharsets.UTF_8)) {
            for (String name : failedNames) {
                writer.write(name);
                writer.write('\n');
            }
        } catch (IOException e) {
            Logger.errorThrowable("DownloadRecordManager", e);
        }
    }
}
