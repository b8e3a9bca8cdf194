/*
 * Creates a java.util.logging Logger for a class name the first time getLogger is called, using
 * double-checked locking, and reuses that Logger afterwards.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {

    public volatile Logger logger;
    public final String name;

    public LazyLogger(Class<?> clazz) {
        this.name = clazz.getName();
    }

    public Logger getLogger() {
        // The volatile field is read once into a local, so once the logger exists the fast path
        // costs a single read and takes no lock.
        Logger currentLogger = this.logger;
        if (currentLogger != null) {
            return currentLogger;
        }
        synchronized (this) {
            // The check is repeated inside the lock so that two threads racing past the first
            // check assign the field only once.
            if (this.logger == null) {
                this.logger = Logger.getLogger(this.name);
            }
            return this.logger;
        }
    }
}
