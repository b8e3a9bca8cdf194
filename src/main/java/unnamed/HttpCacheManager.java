/*
 * Stores string responses on disk in a DiskLruCache under the app cache directory, keyed by an MD5
 * hex digest of the caller's key. The static block opens the cache once at class load. If that
 * fails, the shared cache field stays null and read and write quietly do nothing. put wraps a
 * value in a JSON envelope with a timestamp, writes it through write, and records the timestamp in
 * an in-memory map; read returns the stored text of an entry.
 */
package unnamed;

import com.huawei.chaspark.SparkApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import com.jakewharton.disklrucache.DiskLruCache;
import okio.BufferedSink;
import okio.Okio;

public final class HttpCacheManager {
    public static final HttpCacheManager INSTANCE = new HttpCacheManager();
    private static final String TAG = "HttpCacheManager";
    /**
     * 24 MiB, which is 25,165,824 bytes; DiskLruCache evicts least recently used entries once the
     * total size passes this.
     */
    private static final long MAX_CACHE_SIZE = 24L * 1024L * 1024L;
    /**
     * Maps each key passed to put to its last timestamp; it is held in memory only, so it starts
     * empty in every process.
     */
    public static final Map timestamps = new LinkedHashMap();
    public static DiskLruCache cache;

    /**
     * Turns any key, such as a URL, into a 32-character lowercase hex name. Each byte is masked to
     * 0..255 and padded to two digits, so byte 0x0A gives "0a" and byte -1 gives "ff". If hashing
     * throws, the decimal hashCode of the key is used instead.
     */
    public final String md5(String key) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] inputBytes = key.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(inputBytes, "this as java.lang.String).getBytes(charset)");
            byte[] digestBytes = digest.digest(inputBytes);
            StringBuilder stringBuilder = new StringBuilder(digestBytes.length * 2);
            Intrinsics.checkNotNull(digestBytes);
            byte[] bytes = digestBytes;
            int length = digestBytes.length;

            for(int index = 0; index < length; ++index) {
                byte digestByte = bytes[index];
                int value = digestByte & 255;
                if (value < 16) {
                    stringBuilder.append("0");
                }

                stringBuilder.append(Integer.toHexString(value));
            }

            result = stringBuilder.toString();
            Intrinsics.checkNotNull(result);
        } catch (Exception ex) {
            result = String.valueOf(key.hashCode());
        }

        return result;
    }

    /**
     * Creates the directory before opening, with app version 1 and one value per entry, so each
     * entry is read and written at index 0. An IOException is only logged and leaves cache null.
     */
    public final void init() {
        try {
            File cacheDir = this.getCacheDirectory();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            cache = DiskLruCache.open(cacheDir, 1, 1, MAX_CACHE_SIZE);
        } catch (IOException ex) {
            Logger.error(TAG, (Throwable) ex);
        }
    }

    public final File getCacheDirectory() {
        return new File(SparkApplication.getAppContext().getCacheDir(), "okHttpCache");
    }

    /**
     * Returns null when the cache is not open, the key is blank, no entry exists or reading fails.
     * Lines are joined without separators, so stored text "a\nb" comes back as "ab". Other
     * throwables, such as the failure of the null-key check, pass through sneakyThrow unchanged.
     */
    public final String read(String key) {
        try {
            Intrinsics.checkNotNullParameter(key, "key");
            if (cache != null && !StringsKt.isBlank(key)) {
                DiskLruCache.Snapshot snapshot = null;
                String result = null;
                try {
                    String hashedKey = md5(key);
                    DiskLruCache currentCache = cache;
                    if (currentCache == null) {
                        return null;
                    }
                    snapshot = currentCache.get(hashedKey);
                    if (snapshot == null) {
                        return null;
                    }
                    InputStream inputStream = snapshot.getInputStream(0);
                    if (inputStream == null) {
                        return null;
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();

                    while(true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }

                        stringBuilder.append(line);
                    }
                    result = stringBuilder.toString();
                } catch (IOException ex) {
                    Logger.error(TAG, (Throwable) ex);
                } finally {
                    if (snapshot != null) {
                        snapshot.close();
                    }
                }
                return result;
            }

            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes value as UTF-8 bytes to entry index 0, then commits and flushes so the journal on
     * disk records the entry. Does nothing for a closed cache or a blank key.
     */
    public final void write(String key, String value) {
        try {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            if (cache != null && !StringsKt.isBlank(key)) {
                DiskLruCache.Editor editor = null;
                BufferedSink sink = null;

                try {
                    String hashedKey = md5(key);
                    DiskLruCache currentCache = cache;
                    if (currentCache == null) {
                        return;
                    }
                    editor = currentCache.edit(hashedKey);
                    // DiskLruCache returns null while another edit of the same entry is in
                    // progress, so this write is dropped.
                    if (editor == null) {
                        return;
                    }
                    OutputStream outputStream = editor.newOutputStream(0);
                    Intrinsics.checkNotNullExpressionValue(outputStream, "newOutputStream(...)");
                    sink = Okio.buffer(Okio.sink(outputStream));
                    if (sink != null) {
                        byte[] byteValue = value.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(byteValue, "this as java.lang.String).getBytes(charset)");

                        sink.write(byteValue);
                    }
                    if (sink != null) {
                        // The sink is closed so that buffered bytes reach the entry file before
                        // the commit.
                        sink.close();
                    }

                    editor.commit();
                    DiskLruCache flushCache = cache;
                    if (flushCache != null) {
                        flushCache.flush();
                    }
                } catch (IOException ex) {
                    Logger.error(TAG, (Throwable) ex);
                    // the entry could not be written, so drop the pending edit
                    if (editor != null) {
                        try {
                            editor.abort();
                        } catch (IOException abortEx) {
                            Logger.error(TAG, (Throwable) abortEx);
                        }
                    }
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void put(String key, String value, long timestamp) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // The value is inserted unquoted, so it must already be JSON text; put("k", "[1,2]", 1000)
        // stores {"timestamp":1000,"data":[1,2]}.
        String envelope = "{\"timestamp\":" + timestamp + ",\"data\":" + value + '}';
        this.write(key, envelope);
        // The map is updated even when write returned without storing anything.
        timestamps.put(key, timestamp);
    }

    public final void put(String key, String value) {
        // Mask 4 makes putDefaultTimestamp replace the 0L placeholder with the current time.
        putDefaultTimestamp(this, key, value, 0L, 4, null);
    }

    // bit 4 of mask means no timestamp was given, so the current time is used
    public static void putDefaultTimestamp(HttpCacheManager manager, String key, String value, long timestamp, int mask, Object marker) {
        if ((mask & 4) != 0) {
            timestamp = System.currentTimeMillis();
        }

        manager.put(key, value, timestamp);
    }

    static {
        // Runs after the static fields above are set, so INSTANCE and timestamps already exist
        // when init is called.
        INSTANCE.init();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(t), so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
