/*
 * Returns a new android.media.metrics TrackChangeEvent.Builder for the given track type.
 */
package unnamed;

import android.media.metrics.TrackChangeEvent;

public abstract class TrackChangeEventFactory {

    public static TrackChangeEvent.Builder createBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
