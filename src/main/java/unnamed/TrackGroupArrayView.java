package unnamed;

/**
 * Per-index methods take positions counted by length().
 */
public interface TrackGroupArrayView {
  androidx.media3.common.t getTrackGroups();

  androidx.media3.common.h getFormat(int index);

  int getTrackType(int index);

  int length();

  int getSupportFlags(int index);
}
