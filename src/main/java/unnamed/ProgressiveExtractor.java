/*
 * Adapts a Media3 ExtractorsFactory to ProgressiveMediaExtractor by choosing one Extractor per
 * stream and delegating seek and read to it. init wraps the data in a fresh ExtractorInput each
 * time but picks an extractor only while none is held. A single candidate is taken as is, and
 * several are sniffed in factory order. release drops both the extractor and the input, so the
 * next init selects again. read and seek throw until init has chosen an extractor.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Map;
import androidx.media3.common.DataReader;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.PositionHolder;
import com.google.common.base.Preconditions;

public final class ProgressiveExtractor implements ProgressiveMediaExtractor {

    public final ExtractorsFactory extractorsFactory;

    public Extractor extractor;
    public ExtractorInput currentInput;

    public ProgressiveExtractor(ExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public void seek(long position, long timeUs) {
        Preconditions.checkNotNull(extractor).seek(position, timeUs);
    }

    @Override
    public long getCurrentInputPosition() {
        // -1 means there is no input, either before the first init or after release.
        return currentInput != null ? currentInput.getPosition() : -1;
    }

    @Override
    public void disableSeekingOnMp3Streams() {
        // Only an Mp3Extractor reacts to this call. Any other extractor is left unchanged.
        if (extractor instanceof androidx.media3.extractor.mp3.Mp3Extractor) {
            androidx.media3.extractor.mp3.Mp3Extractor wavExtractor = (androidx.media3.extractor.mp3.Mp3Extractor) extractor;
            wavExtractor.disableSeeking();

        }
    }

    @Override
    public void init(DataReader dataReader, Uri uri, Map responseHeaders,
            long position, long length, ExtractorOutput output) throws IOException {
        // The input is replaced even when the extractor is kept, so later reads continue from the
        // new position.
        this.currentInput = new DefaultExtractorInput(dataReader, position, length);
        if (extractor != null) {
            return;
        }

        Extractor[] extractors = this.extractorsFactory.createExtractors(uri, responseHeaders);

        // A lone candidate is used without sniffing the stream.
        if (extractors.length == 1) {
            this.extractor = extractors[0];
        } else {
            for (Extractor candidate : extractors) {
                try {
                    if (candidate.sniff(currentInput)) {
                        this.extractor = candidate;
                        break;
                    }

                    // Reset the input position to try the next extractor.
                    // If we run out of extractors, extractor will remain null and
                    // UnrecognizedInputFormatException will be thrown.
                } catch (EOFException e) {
                    // End of input while sniffing; try the next extractor.
                } finally {
                    // A failed sniff must only have peeked, which leaves the read position where
                    // init started. Resetting the peek position lets the next candidate see the
                    // same bytes.
                    Preconditions.checkState(this.extractor != null || currentInput.getPosition() == position);
                    currentInput.resetPeekPosition();
                }
            }

            if (extractor == null) {
                throw new UnrecognizedInputFormatException(
                        "None of the available extractors ("
                                + ByteUtil.commaDelimitedClassNames(extractors)
                                + ") could read the stream.",
                        Preconditions.checkNotNull(uri)
                );
            }
        }

        // Reached only when an extractor was just chosen, so each extractor receives the output
        // once.
        this.extractor.init(output);
    }

    @Override
    public int read(PositionHolder positionHolder) throws IOException {
        return Preconditions.checkNotNull(extractor).read(Preconditions.checkNotNull(currentInput), positionHolder);
    }

    @Override
    public void release() {
        if (extractor != null) {
            extractor.release();
            // Nulling the extractor lets the next init pick one again.
            extractor = null;
        }

        currentInput = null;
    }
}
