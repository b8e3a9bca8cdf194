/*
 * Groups TrueHD samples into chunks before writing their metadata to a TrackOutput. readSyncHeader
 * must find a header before appendSample records anything. Samples then accumulate until sixteen
 * are pending, and one metadata entry covering them all is written. flushSamples writes whatever
 * is pending, and reset drops both the header state and the pending count.
 */
package unnamed;

import java.io.IOException;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.TrackOutput;
import com.google.common.base.Preconditions;

public final class TrueHdSampleBuffer {

    public final byte[] headerBuffer;
    public boolean headerFound;
    public int sampleCount;
    public long firstTimestamp;
    public int firstFlags;
    public int sampleSize;
    public int sampleOffset;

    public TrueHdSampleBuffer() {
        headerBuffer = new byte[10];
    }

    /**
     * Reads a sync header from the input.
     */
    public void readSyncHeader(ExtractorInput input) throws IOException {
        if (headerFound) {
            return;
        }
        // peekFully followed by resetPeekPosition reads the 10 bytes without moving the input's
        // read position. A zero bitrate leaves headerFound false, so the next call tries again.
        input.peekFully(headerBuffer, /* offset= */ 0, 10);
        input.resetPeekPosition();
        if (AudioHeaderParser.getBitrateFromBytes(headerBuffer) == 0) {
            return;
        }
        headerFound = true;
    }

    /**
     * Appends a sample to be flushed to the output.
     */
    public void appendSample(
            TrackOutput trackOutput,
            long timeUs,
            int flags,
            int size,
            int offset,
            TrackOutput.CryptoData cryptoData) {
        // Checked before the header test, so the contiguity rule applies even to samples that are
        // then dropped.
        Preconditions.checkArgument(
                sampleOffset <= offset + size,
                "TrueHD chunk samples must be contiguous in the sample queue.");

        if (!headerFound) {
            return;
        }
        // The first sample of a chunk supplies the timestamp and flags, sizes add up, and the
        // offset follows the latest sample. Example: sixteen samples of 100 bytes produce one
        // entry of 1600 bytes at the last sample's offset.
        if (sampleCount++ == 0) {
            firstTimestamp = timeUs;
            firstFlags = flags;
            sampleSize = 0;
        }
        sampleSize += size;
        sampleOffset = offset;
        if (sampleCount >= 16) {
            flushSamples(trackOutput, cryptoData);
        }
    }

    /**
     * Flushes pending samples to the output.
     */
    public void flushSamples(TrackOutput trackOutput, TrackOutput.CryptoData cryptoData) {
        if (sampleCount > 0) {
            trackOutput.sampleMetadata(
                    firstTimestamp, firstFlags, sampleSize, sampleOffset, cryptoData);
            sampleCount = 0;
        }
    }

    /**
     * Resets the buffer, clearing any pending data.
     */
    public void reset() {
        headerFound = false;
        sampleCount = 0;
    }
}
