/*
 * Static event-reporting entry points sharing one instance and a static params map. Each report
 * method checks that eventName is not null, and the Kotlin Intrinsics check throws if it is.
 */
package unnamed;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class EventTracker {
    public static final EventTracker instance = new EventTracker();

    public static final HashMap<String, String> params = new HashMap<>();

    public static final void reportEvent(final String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
    }

    public static final void reportEventSilently(final String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
    }
}
