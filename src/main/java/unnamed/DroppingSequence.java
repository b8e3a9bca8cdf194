/*
 * A lazy Kotlin Sequence that skips the first count elements of an underlying sequence. Each call
 * to iterator() builds a fresh DropIterator over a new source iterator. That iterator does the
 * skipping only when hasNext or next is first called, so every pass over the sequence skips again.
 * drop merges skip counts where it can, and take wraps this sequence.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class DroppingSequence implements Sequence, DropTakeSequence {
    public final int count;

    public final Sequence sequence;

    public DroppingSequence(Sequence sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = sequence;
        this.count = count;
        // The fields are assigned before the check, but a negative count still throws, so no
        // instance with a negative count is ever returned.
        if (count < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + ".").toString());
        }
    }

    public static final int getCount(DroppingSequence dropping) {
        return dropping.count;
    }

    public static final Sequence getSequence(DroppingSequence dropping) {
        return dropping.sequence;
    }

    @Override
    public Sequence drop(int n) {
        int total = this.count + n;
        // Consecutive drops merge: a count of 2 followed by drop(3) gives one DroppingSequence
        // over the source with a count of 5. If the sum overflows to a negative number, as with
        // Integer.MAX_VALUE + 1, this sequence is wrapped instead.
        return total < 0 ? new DroppingSequence(this, n) : new DroppingSequence(this.sequence, total);
    }

    @Override
    public Sequence take(int n) {
        // The lambda hands out this sequence's iterator, so take counts elements only after the
        // dropped ones.
        Sequence self = this::iterator;
        return SequencesKt.take(self, n);
    }

    @Override
    public Iterator iterator() {
        final class DropIterator implements Iterator, KMappedMarker {
            public final Iterator iterator;
            public int countToDrop;

            {
                this.iterator = getSequence(DroppingSequence.this).iterator();
                // The countdown is copied per iterator, so the count stored on the sequence is
                // never consumed.
                this.countToDrop = getCount(DroppingSequence.this);
            }

            // Skips the leading elements that still have to be dropped
            public final void drop() {
                // Stops early when the source runs out. For example, a source [a, b] with a count
                // of 5 leaves countToDrop at 3, and hasNext then returns false.
                while (this.countToDrop > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.countToDrop--;
                }
            }

            @Override
            public boolean hasNext() {
                drop();
                return this.iterator.hasNext();
            }

            @Override
            public Object next() {
                drop();
                return this.iterator.next();
            }

            /**
             * Operation is not supported for read-only collection
             */
            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new DropIterator();
    }
}
