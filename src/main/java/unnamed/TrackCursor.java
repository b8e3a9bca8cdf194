/*
 * Declares a mutable pair of a TrackInfo and an int index, each with a getter and a setter.
 */
package unnamed;

public interface TrackCursor {
    TrackInfo getTrack();

    int getIndex();

    void setIndex(int value);

    void setTrack(TrackInfo value);
}
