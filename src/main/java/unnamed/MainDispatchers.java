package unnamed;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class MainDispatchers {
    public static final Delay mainDispatcher;
    public static final boolean mainDelayEnabled = FeatureFlags.getBoolean("kotlinx.coroutines.main.delay", false);

    /**
     * With the flag off, this always returns kotlinx.coroutines.b.i. With it on, it uses the main
     * dispatcher only when it is not missing and implements Delay.
     */
    public static final Delay createMainDispatcher() {
        if (!mainDelayEnabled) {
            return kotlinx.coroutines.b.i;
        }
        MainCoroutineDispatcher w = Dispatchers.getMain();
        return !MainDispatcherChecker.isMissing(w) && (w instanceof Delay) ? (Delay) w : kotlinx.coroutines.b.i;
    }

    public static final Delay getMainDispatcher() {
        return mainDispatcher;
    }

    static {
        // This is resolved once at class load, so later flag changes have no effect.
        mainDispatcher = createMainDispatcher();
    }
}
