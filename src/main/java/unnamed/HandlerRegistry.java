/*
 * Maps class types to FileFilterDelegate handlers in registration order and looks one up by type
 * compatibility. Both methods are synchronized on the registry, so registration and lookup from
 * different threads do not interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerRegistry {

    public final List<Entry> entries;

    public HandlerRegistry() {

        entries = new ArrayList<>();

    }

    public synchronized void register(Class paramClass, FileFilterDelegate handler) {

        entries.add(new Entry(paramClass, handler));

    }

    // first registered handler whose type is assignable from the given class
    public synchronized FileFilterDelegate find(Class paramClass) {

        // Order matters: when handlers exist for a type and its subtype, the one registered first
        // wins. No match returns null.
        Iterator it = entries.iterator();

        while (it.hasNext()) {

            Entry entry = (Entry) it.next();

            if (entry.matches(paramClass)) {
                return entry.handler;
            }

        }

        return null;

    }

    public static final class Entry {

        public final Class type;

        public final FileFilterDelegate handler;

        public Entry(Class type, FileFilterDelegate handler) {

            this.type = type;

            this.handler = handler;

        }

        public boolean matches(Class paramClass) {

            return this.type.isAssignableFrom(paramClass);

        }
    }
}
