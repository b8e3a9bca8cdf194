/*
 * A constant-bitrate seek map that also serves as an MP3 Seeker, built from one frame header's
 * bitrate and frame size. getTimeUs reuses the parent's position-to-time calculation.
 */
package unnamed;

import androidx.media3.extractor.ConstantBitrateSeekMap;
import androidx.media3.extractor.MpegAudioUtil;
import androidx.media3.extractor.mp3.Seeker;

public final class FixedSeekerMap extends ConstantBitrateSeekMap implements Seeker {
    public FixedSeekerMap(long inputLength, long dataStart, MpegAudioUtil.Header header, boolean allowSeeks) {
        super(inputLength, dataStart, header.bitrate, header.frameSize, allowSeeks);
    }

    @Override
    public long getDataEndPosition() {
        return -1L;
    }

    @Override
    public long getTimeUs(long position) {
        return getTimeUsAtPosition(position);
    }
}
