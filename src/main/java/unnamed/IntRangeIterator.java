/*
 * Yields start, start + step and so on up to and including end, as a Kotlin IntIterator. An empty
 * range is detected once, in the constructor. Iteration stops only when current equals end
 * exactly, so end must be reachable from start in whole steps.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public final int step;
    public final int end;

    public boolean hasMore;

    public int current;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;

        boolean hasMore = true;
        if (step > 0) {
            if (start > end) hasMore = false;
        } else {
            if (start < end) hasMore = false;
        }

        this.hasMore = hasMore;
        // For an empty range, current is set to end with hasMore false, so any call to nextInt
        // takes the end branch and throws NoSuchElementException.
        this.current = this.hasMore ? start : end;
    }

    @Override
    public int nextInt() {
        int value = current;
        if (value == end) {
            if (!hasMore) throw new NoSuchElementException();
            hasMore = false;
        } else {
            current = value + step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }
}
