/*
 * Wraps another iterator and passes each element through transform when next() is called. hasNext
 * and remove go straight to the delegate, which must not be null.
 */
package unnamed;

import java.util.Iterator;
import com.google.common.base.Preconditions;

public abstract class TransformingIterator implements Iterator {

    public final Iterator delegate;


    public TransformingIterator(Iterator delegate) {
        this.delegate = (Iterator) Preconditions.checkNotNull(delegate);
    }


    public abstract Object transform(Object o);

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }


    @Override
    public final Object next() {
        return this.transform(this.delegate.next());
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
