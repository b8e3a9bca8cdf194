/*
 * Holds one mutable HashMap with untyped keys and values, without synchronization.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
    public final Map values = new HashMap();
}
