/*
 * Keeps close actions in one static list shared by all callers. register drops null, and clear
 * empties the list without running anything. The list is a plain ArrayList, so calls must come
 * from a single thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Close actions that a short-video page leaves behind when it opens a detail page (e.g. finishing
 * the player activity); they are kept until the page's view goes away.
 */
public final class ResourceManager {
    private static final List<Function0<Unit>> actions = new ArrayList<>();

    public static void register(Function0<Unit> action) {
        if (action != null) {
            actions.add(action);
        }
    }

    public static void clear() {
        actions.clear();
    }
}
