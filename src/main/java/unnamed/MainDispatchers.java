package unnamed;

public abstract class MainDispatchers {
    public static final CoroutineDelay mainDispatcher;
    public static final boolean mainDelayEnabled = FeatureFlags.getBoolean("kotlinx.coroutines.main.delay", false);

    /**
     * With the flag off, this always returns kotlinx.coroutines.b.i. With it on, it uses the main
     * dispatcher only when it is not missing and implements CoroutineDelay.
     */
    public static final CoroutineDelay createMainDispatcher() {
        if (!mainDelayEnabled) {
            return kotlinx.coroutines.b.i;
        }
        MainDispatcher w = DispatchersHolder.getMain();
        return !MainDispatcherChecker.isMissing(w) && (w instanceof CoroutineDelay) ? (CoroutineDelay) w : kotlinx.coroutines.b.i;
    }

    public static final CoroutineDelay getMainDispatcher() {
        return mainDispatcher;
    }

    static {
        // This is resolved once at class load, so later flag changes have no effect.
        mainDispatcher = createMainDispatcher();
    }
}
