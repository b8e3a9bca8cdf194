/*
 * Declares a node that exposes a list of items, an IntRange header and the next node.
 */
package unnamed;

import java.util.List;

import kotlin.ranges.IntRange;

public interface LinkedChain {
    List getItems();

    IntRange getHeader();

    LinkedChain next();
}
