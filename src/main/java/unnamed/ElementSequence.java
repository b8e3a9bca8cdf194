/*
 * Exposes the elements of a sequence through a single raw Iterator.
 */
package unnamed;

import java.util.Iterator;

public interface ElementSequence {
    Iterator iterator();
}
