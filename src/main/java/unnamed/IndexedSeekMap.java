/*
 * Answers seek requests for a FLAC stream from the seek table in its metadata. A requested time is
 * turned into a sample number, and binary search finds the last table entry at or before it. That
 * entry becomes a seek point, plus the next entry unless the time matched exactly or the table
 * ends. Each point's sample number is converted to microseconds, and its offset is made absolute
 * by adding dataOffset.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import com.google.common.base.Preconditions;

/**
 * 基于定位表的 SeekMap 实现。
 * • 在指定时间点前后各取一个可定位点
 * • 提供媒体时长以及可定位状态
 */
public final class IndexedSeekMap implements SeekMap {
    public final FlacStreamMetadata chunkIndex;
    /**
     * Byte position added to every table offset to give a position in the stream.
     */
    public final long dataOffset;

    public IndexedSeekMap(FlacStreamMetadata chunkIndex, long dataOffset) {
        this.chunkIndex = chunkIndex;
        this.dataOffset = dataOffset;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return chunkIndex.getDurationUs();
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        // The metadata must carry a seek table; without one this throws.
        Preconditions.checkNotNull(chunkIndex.seekTable);
        long[] timesUs = chunkIndex.seekTable.pointSampleNumbers;
        long[] offsets = chunkIndex.seekTable.pointOffsets;
        // Floor search that accepts an equal entry and does not clamp. A result of -1 means the
        // sample lies before the first entry, which falls back to sample 0 at offset 0.
        int chunkIndexOfSeekTime = Util.binarySearchFloor(timesUs,
                chunkIndex.getSampleNumber(timeUs), true, false);
        long firstTimeUs = chunkIndexOfSeekTime == -1 ? 0 : timesUs[chunkIndexOfSeekTime];
        long firstOffset =
                chunkIndexOfSeekTime == -1 ? 0 : offsets[chunkIndexOfSeekTime];
        SeekPoint first = seekPointAt(firstTimeUs, firstOffset);
        // Returns a single point on an exact time match or at the last entry; otherwise the
        // following entry bounds the time from above.
        if (first.timeUs == timeUs || chunkIndexOfSeekTime == timesUs.length - 1) {
            return new SeekPoints(first);
        } else {
            SeekPoint second = seekPointAt(timesUs[chunkIndexOfSeekTime + 1],
                    offsets[chunkIndexOfSeekTime + 1]);
            return new SeekPoints(first, second);
        }
    }

    public final SeekPoint seekPointAt(long chunkTimeUs, long chunkOffset) {
        // Sample number to microseconds; for example, sample 88200 at 44100 Hz gives 2000000 us.
        long chunkPositionUs = (chunkTimeUs * 1000000L) / chunkIndex.sampleRate;
        long seekPointOffset = dataOffset + chunkOffset;
        return new SeekPoint(chunkPositionUs, seekPointOffset);
    }
}
