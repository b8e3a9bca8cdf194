package unnamed;

import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacFrameReader;
import androidx.media3.extractor.FlacStreamMetadata;

import java.io.IOException;

/**
 * Binary search seeker that locates positions by sniffing sync headers in the stream.
 */
public final class IndexedSeekStream extends BinarySearchSeeker {

    public IndexedSeekStream(FlacStreamMetadata extractor, int defaultIndex, long inputLength,
                             long minSyncBytes) {
        // The last argument uses the same floor of 6 as searchForTimestamp, so both skip at least
        // 6 bytes past a sync header.
        super(
                extractor::getSampleNumber,
                new IndexSeeker(extractor, defaultIndex),
                extractor.getDurationUs(),
                0,
                extractor.totalSamples,
                inputLength,
                minSyncBytes,
                extractor.getApproxBytesPerFrame(),
                Math.max(6, extractor.minFrameSize));
    }

    public static final class IndexSeeker implements BinarySearchSeeker.TimestampSeeker {

        public final FlacStreamMetadata extractor;
        public final FlacFrameReader.SampleNumberHolder sniffResult;
        public final int targetIndex;

        public IndexSeeker(FlacStreamMetadata extractor, int targetIndex) {
            this.extractor = extractor;
            this.targetIndex = targetIndex;
            sniffResult = new FlacFrameReader.SampleNumberHolder();
        }

        @Override
        public BinarySearchSeeker.TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetTimestamp)
                throws IOException {
            // The start position is kept so that an overestimate reports where this search began.
            long startPos = input.getPosition();
            long pos = findSyncPosition(input);
            long peekPos = input.getPeekPosition();
            // Skips past the first header before searching again, so the second search cannot find
            // the same sync header.
            input.skip(Math.max(6, extractor.minFrameSize));
            long nextPos = findSyncPosition(input);
            long nextPeekPos = input.getPeekPosition();
            // If the target lies in [pos, nextPos), it is found at the peek position after the
            // first header. If both positions are at or below the target, the search moves on from
            // nextPos. Otherwise the estimate was too far ahead.
            if (pos <= targetTimestamp && nextPos > targetTimestamp) {
                return BinarySearchSeeker.TimestampSearchResult.targetFoundResult(peekPos);
            } else if (nextPos <= targetTimestamp) {
                return BinarySearchSeeker.TimestampSearchResult.underestimatedResult(nextPos, nextPeekPos);
            }
            return BinarySearchSeeker.TimestampSearchResult.overestimatedResult(pos, startPos);
        }

        /**
         * Advances one byte at a time and returns sniffResult.sampleNumber for the first sniffed
         * header. Within 6 bytes of the end it gives up and returns extractor.totalSamples. For
         * example, with a length of 100, the scan stops at peek position 94.
         */
        public final long findSyncPosition(ExtractorInput input) throws IOException {
            // Advance one byte at a time until a sync header is sniffed or the end is near
            while (input.getPeekPosition() < input.getLength() - 6L
                    && !FlacFrameReader.checkFrameHeaderFromPeek(input, extractor, targetIndex, sniffResult)) {
                input.skip(1);
            }
            // Near the end of input: skip the rest and report the end position
            if (input.getPeekPosition() >= input.getLength() - 6L) {
                // Consumes the remaining tail so the input ends up at its end. The cast assumes
                // fewer than 2^31 bytes remain.
                input.skip((int) (input.getLength() - input.getPeekPosition()));
                return extractor.totalSamples;
            }
            return sniffResult.sampleNumber;
        }
    }
}
