/*
 * Holds an immutable description of one media period: its id, start, requested content and end
 * positions, duration, and four flags about where it sits. The constructor stores every value and
 * then rejects inconsistent flag combinations with an IllegalArgumentException from Guava's
 * checkArgument. The two with methods return this instance when the value is unchanged. Otherwise
 * they return a full copy that passes the same checks. equals and hashCode cover all nine fields,
 * so copies compare by value.
 */
package unnamed;

import com.google.common.base.Preconditions;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.MediaSource;

/** Information about a media period. */
public final class MediaPeriodInfo {

    public final MediaSource.MediaPeriodId id;

    public final long startPositionUs;

    public final long requestedContentPositionUs;

    public final long durationUs;

    public final long endPositionUs;

    public final boolean isLastInTimeline;

    public final boolean isFollowedByDiscontinuity;

    public final boolean isFinal;

    public final boolean isLastInPeriod;

    /** Creates media period holder info. */
    public MediaPeriodInfo(
            MediaSource.MediaPeriodId id,
            long startPositionUs,
            long requestedContentPositionUs,
            long durationUs,
            long endPositionUs,
            boolean isLastInTimeline,
            boolean isLastInPeriod,
            boolean isFinal,
            boolean isFollowedByDiscontinuity) {
        // Callers pass the flags in the order isLastInTimeline, isLastInPeriod, isFinal,
        // isFollowedByDiscontinuity, which differs from the field order; since all are booleans, a
        // swapped call still compiles.
        this.id = id;
        this.startPositionUs = startPositionUs;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.durationUs = durationUs;
        this.endPositionUs = endPositionUs;
        this.isLastInTimeline = isLastInTimeline;
        this.isLastInPeriod = isLastInPeriod;
        this.isFinal = isFinal;
        this.isFollowedByDiscontinuity = isFollowedByDiscontinuity;

        // isFollowedByDiscontinuity and isFinal may each be true only when isLastInPeriod is true;
        // for example isFinal true with isLastInPeriod false throws.
        Preconditions.checkArgument(!isFollowedByDiscontinuity || isLastInPeriod);
        Preconditions.checkArgument(!isFinal || isLastInPeriod);
        // && binds tighter than ||, so this reads: if isLastInTimeline is true, the other three
        // flags must all be false; isLastInTimeline true with isLastInPeriod true therefore
        // throws.
        Preconditions.checkArgument(
                !isLastInTimeline || !isLastInPeriod && !isFinal && !isFollowedByDiscontinuity);
    }

    /**
     * Returns this object if the {@code requestedContentPositionUs} hasn't changed. Otherwise
     * returns a copy with the updated {@code requestedContentPositionUs}.
     */
    public MediaPeriodInfo withRequestedContentPositionUs(long requestedContentPositionUs) {
        // An unchanged value allocates nothing and the result is == to the receiver; a changed one
        // goes back through the constructor checks.
        return requestedContentPositionUs == this.requestedContentPositionUs
                ? this
                : new MediaPeriodInfo(
                id,
                startPositionUs,
                requestedContentPositionUs,
                durationUs,
                endPositionUs,
                isLastInTimeline,
                isLastInPeriod,
                isFinal,
                isFollowedByDiscontinuity);
    }

    /**
     * Returns this object if the {@code startPositionUs} hasn't changed. Otherwise returns a copy
     * with the updated {@code startPositionUs}.
     */
    public MediaPeriodInfo withStartPositionUs(long startPositionUs) {
        // Same reuse rule as withRequestedContentPositionUs; durationUs and endPositionUs are
        // carried over unchanged even though the start moves.
        return startPositionUs == this.startPositionUs
                ? this
                : new MediaPeriodInfo(
                id,
                startPositionUs,
                requestedContentPositionUs,
                durationUs,
                endPositionUs,
                isLastInTimeline,
                isLastInPeriod,
                isFinal,
                isFollowedByDiscontinuity);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MediaPeriodInfo that = (MediaPeriodInfo) o;
        // Primitive fields are compared first; id goes through Util.areEqual, which also accepts a
        // null on either side.
        return startPositionUs == that.startPositionUs
                && requestedContentPositionUs == that.requestedContentPositionUs
                && durationUs == that.durationUs
                && endPositionUs == that.endPositionUs
                && isLastInTimeline == that.isLastInTimeline
                && isLastInPeriod == that.isLastInPeriod
                && isFinal == that.isFinal
                && isFollowedByDiscontinuity == that.isFollowedByDiscontinuity
                && Util.areEqual(id, that.id);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + id.hashCode();
        // Casting a long to int keeps only the low 32 bits, so 4294967296 and 0 hash the same;
        // equals still tells them apart.
        result = 31 * result + (int) startPositionUs;
        result = 31 * result + (int) requestedContentPositionUs;
        result = 31 * result + (int) durationUs;
        result = 31 * result + (int) endPositionUs;
        result = 31 * result + (isLastInTimeline ? 1 : 0);
        result = 31 * result + (isLastInPeriod ? 1 : 0);
        result = 31 * result + (isFinal ? 1 : 0);
        result = 31 * result + (isFollowedByDiscontinuity ? 1 : 0);
        return result;
    }
}
