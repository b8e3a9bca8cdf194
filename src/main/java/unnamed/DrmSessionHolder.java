/*
 * Holds a DRM session and its media format as a pair; clear drops both references at once.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSession;

public final class DrmSessionHolder {
    public DrmSession drmSession;
    public Format format;

    public void clear() {
        drmSession = null;
        format = null;
    }
}
