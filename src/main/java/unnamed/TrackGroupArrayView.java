/*
 * Read-only access to a track group plus a count and per-index format, track type and support
 * flags.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

public interface TrackGroupArrayView {
  TrackGroup getTrackGroups();

  Format getFormat(int index);

  int getTrackType(int index);

  int length();

  int getSupportFlags(int index);
}
