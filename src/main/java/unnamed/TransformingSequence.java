/*
 * Lazily maps a sequence. Nothing runs until iteration, and each next call pulls one source
 * element and passes it through the transformer. Each iterator() call starts a fresh pass over the
 * source, and the iterator is read-only.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TransformingSequence implements Sequence {
    public final Sequence sequence;
    public final Function1 transformer;

    public TransformingSequence(Sequence sequence, Function1 transformer) {
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            public final Iterator iterator;

            {
                // Created once per iterator, so two iterators walk the source independently.
                this.iterator = TransformingSequence.getSequence(TransformingSequence.this).iterator();
            }

            @Override
            public boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public Object next() {
                // The transformer runs on every call, and results are not cached.
                return TransformingSequence.getTransformer(TransformingSequence.this).invoke(this.iterator.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }

    /**
     * Static accessors that the anonymous iterator uses to reach the outer fields.
     */
    public static final Sequence getSequence(TransformingSequence transformingSequence) {
        return transformingSequence.sequence;
    }

    public static final Function1 getTransformer(TransformingSequence transformingSequence) {
        return transformingSequence.transformer;
    }
}
