/*
 * Base for coroutine dispatchers that can name themselves when they are Dispatchers.Main or its
 * immediate variant, and return null otherwise.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class MainDispatcher extends CoroutineDispatcher {
    public abstract MainDispatcher getImmediate();

    public final String describeName() {
        MainCoroutineDispatcher main = Dispatchers.getMain();
        if ((Object) this == main) {
            return "Dispatchers.Main";
        }
        // Asking Main for its immediate dispatcher can throw UnsupportedOperationException. That
        // case is treated like no match and returns null instead of propagating.
        try {
            MainCoroutineDispatcher immediate = main.getImmediate();
            if ((Object) this == immediate) {
                return "Dispatchers.Main.immediate";
            }
            return null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
