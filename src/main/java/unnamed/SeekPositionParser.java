/*
 * Static helpers for playback positions. parse turns a time text into milliseconds. savePosition,
 * getPosition and clear store longs keyed by video uuid in one preferences file reached through
 * the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.chaspark.SparkApplication;

/**
 * Playback positions: parses a start position given as seconds or "[hh:]mm:ss" into milliseconds,
 * and keeps each video's last position (by uuid) until the cache is cleared.
 */
public final class SeekPositionParser {
    private static final String PREFS_NAME = "video_seek_positions";

    private SeekPositionParser() {
    }

    /**
     * "90" and "1:30" both give 90000; an empty or unreadable value gives 0.
     */
    public static long parse(String position) {
        if (TextUtils.isEmpty(position)) {
            return 0L;
        }
        try {
            String[] parts = position.trim().split(":");
            double seconds = 0;
            for (String part : parts) {
                // Each part multiplies the running total by 60 before adding itself, so "1:02:03"
                // gives (1*60+2)*60+3 = 3723 seconds. Parts may have decimals, so "1.5" gives 1500
                // ms.
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            // The cast truncates toward zero, dropping any fraction of a millisecond.
            return (long) (seconds * 1000);
        } catch (NumberFormatException e) {
            // A leading empty part, as in ":30", also fails to parse and gives 0.
            return 0L;
        }
    }

    public static void savePosition(String uuid, long position) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        prefs().edit().putLong(uuid, position).apply();
    }

    public static long getPosition(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return 0L;
        }
        // An unknown uuid returns 0, the same value as a position saved at the start.
        return prefs().getLong(uuid, 0L);
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return SparkApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
