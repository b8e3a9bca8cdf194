package unnamed;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatchersKt;
import kotlinx.coroutines.internal.SystemPropsKt;

public abstract class MainDispatchers {
    public static final Delay mainDispatcher;
    public static final boolean mainDelayEnabled = SystemPropsKt.systemProp("kotlinx.coroutines.main.delay", false);

    /**
     * With the flag off, this always returns DefaultExecutor.INSTANCE. With it on, it uses the main
     * dispatcher only when it is not missing and implements Delay.
     */
    public static final Delay createMainDispatcher() {
        if (!mainDelayEnabled) {
            return DefaultExecutor.INSTANCE;
        }
        MainCoroutineDispatcher w = Dispatchers.getMain();
        return !MainDispatchersKt.isMissing(w) && (w instanceof Delay) ? (Delay) w : DefaultExecutor.INSTANCE;
    }

    public static final Delay getMainDispatcher() {
        return mainDispatcher;
    }

    static {
        // This is resolved once at class load, so later flag changes have no effect.
        mainDispatcher = createMainDispatcher();
    }
}
