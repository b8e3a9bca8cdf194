package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.ttml.TtmlNode;

/** Time index over the chunks of a {@link TtmlNode}. */
public final class ChunkIndex implements Subtitle {

    public final TtmlNode source;
    public final long[] timesUs;
    public final Map keyMap;
    public final Map valueMap;
    public final Map mapping;

    public ChunkIndex(
            TtmlNode source, Map mapping,
            Map keyMap,
            Map valueMap) {
        this.source = source;
        this.keyMap = keyMap;
        this.valueMap = valueMap;
        // A null mapping becomes an empty map; a non-null one is wrapped in a read-only view.
        this.mapping = mapping != null ? Collections.unmodifiableMap(mapping) : Collections.emptyMap();
        // Times are fetched once, so later changes to the source's times are not seen here.
        this.timesUs = source.getEventTimesUs();
    }

    /**
     * Returns the index found for {@code timeUs} in the times, or -1 if the search goes past the
     * last time.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.binarySearchCeil(timesUs, timeUs, false, false);
        return index >= timesUs.length ? -1 : index;
    }

    @Override
    public long getEventTime(int index) {
        // index must be in [0, size()); otherwise an ArrayIndexOutOfBoundsException is thrown.
        return timesUs[index];
    }

    @Override
    public List getCues(long timeUs) {
        return source.getCues(timeUs, mapping, keyMap, valueMap);
    }

    @Override
    public int getEventTimeCount() {
        return timesUs.length;
    }
}
