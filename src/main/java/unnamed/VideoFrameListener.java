/*
 * Callback taking a video frame's presentation and release times plus its Media3 Format and
 * platform MediaFormat.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.media3.common.Format;

public interface VideoFrameListener {
    void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs,
                                       Format format, MediaFormat mediaFormat);
}
