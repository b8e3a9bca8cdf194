/*
 * Reads the remaining license and playback durations from a DRM session's key status map, parsing
 * each one as a long.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.C;
import androidx.media3.exoplayer.drm.DrmSession;

import java.util.Map;

public abstract class DrmSessionUtils {
    /**
     * Returns C.TIME_UNSET for a null map, a missing key or text that is not a whole number; for
     * example "3600" gives 3600 but "1.5" gives TIME_UNSET.
     */
    public static long parseLongValue(Map map, String key) {
        if (map == null) {
            return C.TIME_UNSET;
        }

        try {
            String value = (String) map.get(key);
            if (value != null) {
                return Long.parseLong(value);
            }
            return C.TIME_UNSET;
        } catch (NumberFormatException e) {
            return C.TIME_UNSET;
        }
    }

    /**
     * The Pair holds the license duration first, then the playback duration; the result is null
     * only when the session reports no key status map.
     */
    public static Pair<Long, Long> getRemainingDurations(DrmSession session) {
        String LICENSE_DURATION_REMAINING = "LicenseDurationRemaining";
        String PLAYBACK_DURATION_REMAINING = "PlaybackDurationRemaining";
        Map map = session.queryKeyStatus();
        if (map == null) {
            return null;
        }
        long licenseDuration = parseLongValue(map, LICENSE_DURATION_REMAINING);
        long playbackDuration = parseLongValue(map, PLAYBACK_DURATION_REMAINING);
        return new Pair<>(licenseDuration, playbackDuration);
    }
}
