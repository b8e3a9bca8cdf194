package unnamed;

import androidx.media3.common.ParserException;

import java.io.IOException;
import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorUtil;
import androidx.media3.common.util.ParsableByteArray;

/**
 * Header for a page within an Ogg bitstream.
 */
public final class OggPageHeader {

    public int revision;
    public int type;
    public long granulePosition;
    public long streamSerialNumber;
    public long pageSequenceNumber;
    public long pageChecksum;
    public int pageSegmentCount;
    public int headerSize;
    public int payloadSize;
    /**
     * Sized 255 because the segment count is read from a single unsigned byte, so a page has at
     * most 255 lace values.
     */
    public final int[] laceValues = new int[255];

    /** Scratch buffer for reading the header of the page. */
    public final ParsableByteArray scratch = new ParsableByteArray(255);

    /**
     * Peeks an Ogg page header and updates this {@link OggPageHeader}.
     *
     * @param input The {@link ExtractorInput} to read from.
     * @param quiet Whether to return {@code false} rather than throwing an exception if the
     *     revision is unsupported, and whether reaching the end of input is allowed while peeking.
     * @return {@code true} if a page header was read, {@code false} otherwise.
     */
    public boolean populate(ExtractorInput input, boolean quiet)
            throws IOException {
        // Clears every field first, because payloadSize is summed below and must start at zero,
        // and a false return then leaves no values from an earlier page.
        reset();
        // The fixed part of the page header is 27 bytes long.
        scratch.reset(/* limit= */ 27);
        // Returns false if fewer than 27 bytes can be peeked (only allowed when quiet) or if the
        // first four bytes are not the capture pattern.
        if (!ExtractorUtil.peekFullyQuietly(
                input, scratch.getData(), 0, 27, quiet)
                || scratch.readUnsignedInt() != 1332176723L /* "OggS" */) {
            return false;
        }

        revision = scratch.readUnsignedByte();
        if (revision != 0) {
            if (quiet) {
                return false;
            }
            throw ParserException.createForUnsupportedContainerFeature(
                    "unsupported bit stream revision");
        }

        type = scratch.readUnsignedByte();
        granulePosition = scratch.readLittleEndianLong();
        streamSerialNumber = scratch.readLittleEndianUnsignedInt();
        pageSequenceNumber = scratch.readLittleEndianUnsignedInt();
        pageChecksum = scratch.readLittleEndianUnsignedInt();

        pageSegmentCount = scratch.readUnsignedByte();
        // The fixed 27 bytes plus one lace byte per segment; for example, 3 segments give a
        // 30-byte header.
        headerSize = 27 + pageSegmentCount;

        // Reuses the 255-byte scratch buffer, which fits the largest possible segment table.
        scratch.reset(/* limit= */ pageSegmentCount);
        if (!ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, pageSegmentCount, quiet)) {
            return false;
        }
        // The payload size is the sum of the lace values.
        for (int i = 0; i < pageSegmentCount; i++) {
            laceValues[i] = scratch.readUnsignedByte();
            // Each lace value is 0 to 255, so the payload is at most 255 * 255 = 65025 bytes.
            payloadSize += laceValues[i];
        }
        return true;
    }

    public void reset() {
        revision = 0;
        type = 0;
        granulePosition = 0;
        streamSerialNumber = 0;
        pageSequenceNumber = 0;
        pageChecksum = 0;
        pageSegmentCount = 0;
        headerSize = 0;
        payloadSize = 0;
    }

    /**
     * Skips to the next Ogg capture pattern, or to the end of input if none is found.
     *
     * @param input The {@link ExtractorInput} to skip data from.
     * @return Whether a capture pattern was found.
     * @throws IOException If peeking/reading from the input fails.
     */
    public boolean skipToPageHeader(ExtractorInput input) throws IOException {
        return skipToCapturePattern(input, /* limit= */ -1L);
    }

    /**
     * Skips to the next Ogg capture pattern before {@code limit}, or to {@code limit} or the end of
     * input if none is found.
     *
     * @param input The {@link ExtractorInput} to skip data from.
     * @param limit The position to stop at, or -1 for no limit.
     * @return Whether a capture pattern was found.
     * @throws IOException If peeking/reading from the input fails.
     */
    public boolean skipToCapturePattern(ExtractorInput input, long limit) throws IOException {
        // Precondition: nothing may be peeked ahead, since each peek below starts at the read
        // position.
        Assertions.checkArgument(input.getPosition() == input.getPeekPosition());
        scratch.reset(4);
        // Requires position + 4 < limit so that a whole four-byte pattern fits before the limit.
        while ((limit == -1L || input.getPosition() + 4 < limit)
                && ExtractorUtil.peekFullyQuietly(input, scratch.getData(), 0, 4, /* allowEof= */ true)) {
            scratch.setPosition(0);
            if (scratch.readUnsignedInt() == 1332176723L /* "OggS" */) {
                // The read position is left at the start of the pattern, and the peek is rewound
                // so that populate can peek the header from there.
                input.resetPeekPosition();
                return true;
            }
            // Advances one byte at a time so that a pattern starting at any offset is found.
            input.skipFully(1);
        }
        // With no pattern found, consumes input up to the limit or the end of input, as
        // documented.
        while ((limit == -1L || input.getPosition() < limit)
                && input.skip(1) != -1) {
            // Do nothing.
        }
        return false;
    }
}
