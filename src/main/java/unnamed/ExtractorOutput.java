/*
 * Declares an output that takes a seek map through attach and hands out TrackOutput objects from
 * createSpan; the shared NO_OP instance throws UnsupportedOperationException from every method.
 */
package unnamed;

import androidx.media3.extractor.TrackOutput;

public interface ExtractorOutput {
    void reset();

    TrackOutput createSpan(int id, int type);

    ExtractorOutput NO_OP = new ExtractorOutput() {
        @Override
        public void attach(SeekMap seektable) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void reset() {
            throw new UnsupportedOperationException();
        }

        @Override
        public TrackOutput createSpan(int id, int type) {
            throw new UnsupportedOperationException();
        }
    };

    void attach(SeekMap seekMap);
}
