/*
 * Builds an MP3 seek table from a VBRI header. parse reads the frame count and a table whose
 * entries each give the byte size of an equal time slice, and turns them into parallel arrays of
 * slice start times and byte positions. getTimeUs binary-searches the positions to return the
 * start time of a byte's slice. getSeekPoints binary-searches the times to return one point or a
 * bracketing pair. The byte position after the last entry is kept as the end of audio data.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.MpegAudioUtil;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import androidx.media3.extractor.mp3.Seeker;

public final class VbriSeeker implements Seeker {
    public final long dataSize;
    public final long durationUs;
    public final long[] positions;
    public final long[] timesUs;

    @Nullable
    public static VbriSeeker parse(long inputLength, long position, MpegAudioUtil.Header header, ParsableByteArray frame) {
        long tableEntry;
        frame.skipBytes(10);
        int frameCount = frame.readInt();
        if (frameCount <= 0) {
            return null;
        }
        // Duration is frameCount times 1152 samples per frame (576 below 32 kHz), in microseconds.
        // For example, 1000 frames at 44100 Hz give 26122448 us.
        long durationUs = Util.scaleLargeTimestamp(frameCount, header.sampleRate >= 32000 ? 1152000000L : 576000000L, header.sampleRate);
        int entryCount = frame.readUnsignedShort();
        int scale = frame.readUnsignedShort();
        int entrySize = frame.readUnsignedShort();
        frame.skipBytes(2);
        long minPosition = position + header.frameSize;
        long[] timesUs = new long[entryCount];
        long[] positions = new long[entryCount];
        int i = 0;
        while (i < entryCount) {
            // Times are evenly spaced, so with 100 entries each slice lasts one hundredth of the
            // duration.
            timesUs[i] = (i * durationUs) / entryCount;
            // Each position marks its slice's start, recorded before the entry is added, and is
            // never before the end of the frame that holds this table.
            positions[i] = Math.max(position, minPosition);
            if (entrySize != 1) {
                if (entrySize != 2) {
                    if (entrySize != 3) {
                        if (entrySize != 4) {
                            return null;
                        }
                        tableEntry = frame.readUnsignedIntToInt();
                    } else {
                        tableEntry = frame.readUnsignedInt24();
                    }
                } else {
                    tableEntry = frame.readUnsignedShort();
                }
            } else {
                tableEntry = frame.readUnsignedByte();
            }
            // Each entry is scaled by scale to get the slice's byte size.
            position += tableEntry * scale;
            i++;
        }
        // An inputLength of -1 means the length is unknown. A mismatch only logs a warning.
        if (inputLength != -1 && inputLength != position) {
            Log.w("VbriSeeker", "VBRI data size mismatch: " + inputLength + ", " + position);
        }
        return new VbriSeeker(timesUs, positions, durationUs, position);
    }

    @Override
    public long getDataEndPosition() {
        return this.dataSize;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getTimeUs(long position) {
        return this.timesUs[Util.binarySearchFloor(this.positions, position, true, true)];
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        long[] times = this.timesUs;
        int index = Util.binarySearchFloor(times, timeUs, true, true);
        SeekPoint seekPoint = new SeekPoint(times[index], this.positions[index]);
        // A single point is returned when the floor entry is at or after the requested time, or
        // when it is the last entry.
        if (seekPoint.timeUs >= timeUs || index == times.length - 1) {
            return new SeekMap.SeekPoints(seekPoint);
        }
        int i = index + 1;
        return new SeekMap.SeekPoints(seekPoint, new SeekPoint(times[i], this.positions[i]));
    }

    public VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataSize) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.dataSize = dataSize;
    }
}
