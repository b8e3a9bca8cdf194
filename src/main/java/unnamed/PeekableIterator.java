/*
 * Extends Iterator with a peek method that also returns an Object.
 */
package unnamed;

import java.util.Iterator;

public interface PeekableIterator extends Iterator {
    @Override
    Object next();

    Object peek();
}
