/*
 * Serves one fixed list of cues from time zero onward and nothing before it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.text.Subtitle;

/** A subtitle with a single event at time zero. */
public final class StaticSubtitle implements Subtitle {

    public final List cues;

    public StaticSubtitle(List cues) {
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // The only event is at 0, so any earlier time points to index 0. At 0 or later, no event
        // remains and -1 is returned.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public List getCues(long timeUs) {
        // The cue list is returned for any time at or after 0, and an empty list for negative
        // times.
        return timeUs >= 0 ? cues : Collections.emptyList();
    }
}
