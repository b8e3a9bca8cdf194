/*
 * Describes how a media stream can be sought: whether it is seekable, its duration in
 * microseconds, and the seek points for a requested time. ConstantSeekMap is the unseekable case.
 * It builds one SeekPoints from a start position and returns it for any time. SeekPoints pairs two
 * SeekPoint values, which may be the same instance, and compares them by value.
 */
package unnamed;

import androidx.media3.extractor.SeekPoint;
import com.google.common.base.Preconditions;

public interface SeekMap {

    public boolean isSeekable();

    public long getDurationUs();

    public SeekPoints getSeekPoints(long timeUs);

    /**
     * A {@link SeekMap} that does not support seeking.
     */
    public class ConstantSeekMap implements SeekMap {

        public final long durationUs;
        public final SeekPoints seekPoints;

        public ConstantSeekMap(long durationUs) {
            // A start position of 0 reuses the shared SeekPoint.START instance.
            this(durationUs, /* startPosition= */ 0);
        }

        public ConstantSeekMap(long durationUs, long startPosition) {
            this.durationUs = durationUs;
            // Any non-zero position still uses time 0, so every request maps to the stream start
            // at that byte position; for example, startPosition 1000 gives SeekPoint(0, 1000).
            SeekPoint seekPoint =
                    startPosition == 0 ? SeekPoint.START : new SeekPoint(0, startPosition);
            seekPoints = new SeekPoints(seekPoint);
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }

        @Override
        public SeekPoints getSeekPoints(long timeUs) {
            // timeUs is ignored, and every call returns the one instance built in the constructor.
            return seekPoints;
        }

    }

    /**
     * Stores two {@link SeekPoint}s. They may be the same instance.
     */
    public final class SeekPoints {

        public final SeekPoint first;

        public final SeekPoint second;

        public SeekPoints(SeekPoint first, SeekPoint second) {
            // Both points must be non-null; Guava's checkNotNull throws NullPointerException
            // otherwise.
            this.first = (SeekPoint) Preconditions.checkNotNull(first);
            this.second = (SeekPoint) Preconditions.checkNotNull(second);
        }

        /**
         * Creates an instance with the same {@link SeekPoint} as both points.
         *
         * @param both The point used for both.
         */
        public SeekPoints(SeekPoint both) {
            this(both, both);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || SeekPoints.class != obj.getClass()) {
                return false;
            }
            SeekPoints other = (SeekPoints) obj;
            return first.equals(other.first) && second.equals(other.second);
        }

        @Override
        public int hashCode() {
            int result = first.hashCode();
            // Mixes the two hashes so that order matters, which matches equals comparing first
            // with first and second with second.
            result = 31 * result + second.hashCode();
            return result;
        }

        @Override
        public String toString() {
            // Prints a single point when both are equal, as [p], and both points otherwise, as [p,
            // q].
            return "[" + first + (first.equals(second) ? "" : ", " + second) + "]";
        }

    }

}
