package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class MainDispatcher extends CoroutineDispatcher {
    public abstract MainDispatcher getImmediate();

    /**
     * Returns a name only for the main dispatcher or its immediate variant, and null for any other
     * dispatcher. If the main dispatcher has no immediate variant, the
     * UnsupportedOperationException is caught and null is returned.
     */
    public final String describeName() {
        MainDispatcher main = Dispatchers.getMain();
        if (this == main) {
            return "Dispatchers.Main";
        }
        try {
            MainDispatcher immediate = main.getImmediate();
            if (this == immediate) {
                return "Dispatchers.Main.immediate";
            }
            return null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
