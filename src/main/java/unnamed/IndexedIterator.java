/*
 * Walks a sequence by index for subclasses that supply elementAt and removeElementAt. position is
 * the next index to read and size the element count, so hasNext only compares the two. remove is
 * allowed once per next call, steps position back onto the removed index and lowers size so the
 * bound still matches.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class IndexedIterator implements Iterator {
    public boolean canRemove;
    public int position = 0;
    public int size;

    public abstract Object elementAt(int i);

    public abstract void removeElementAt(int i);

    public IndexedIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public Object next() {
        if (hasNext()) {
            Object element = elementAt(this.position);
            this.position++;
            this.canRemove = true;
            return element;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        if (this.canRemove) {
            // Stepping back means that if removeElementAt closes the gap, the next call to next
            // reads the element that moved into it.
            int i = this.position - 1;
            this.position = i;
            removeElementAt(i);
            this.size--;
            this.canRemove = false;
            return;
        }
        throw new IllegalStateException();
    }
}
