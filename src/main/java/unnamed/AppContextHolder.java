package unnamed;

import android.content.Context;

/**
 * Forwards to delegate; getContext returns null while no delegate is set.
 */
public final class AppContextHolder implements ContextProvider {
    public static final Companion Companion = new Companion(null);
    public static AppContextHolder instance;
    public ContextProvider delegate;

    /**
     * marker is ignored; it only selects this overload.
     */
    public AppContextHolder(oe0 marker) {
        this();
    }

    public AppContextHolder() {
    }

    /**
     * Null until Companion.getInstance or setInstance has run.
     */
    public static final AppContextHolder getInstance() {
        return instance;
    }

    public static final void setInstance(AppContextHolder appContextHolder) {
        instance = appContextHolder;
    }

    @Override
    public ProviderResult getResult() {
        ContextProvider provider = this.delegate;
        if (provider == null) {
            return null;
        }
        if (provider != null) {
            provider.getResult();
        }
        return null;
    }

    @Override
    public Context getContext() {
        Context context;
        ContextProvider provider = this.delegate;
        if (provider == null) {
            return null;
        }
        if (provider != null) {
            context = provider.getContext();
        } else {
            context = null;
        }
        return context;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(oe0 marker) {
            this();
        }

        /**
         * Creates the shared instance on first use; the second null check under the class lock
         * keeps racing callers from creating two.
         */
        public final AppContextHolder getInstance() {
            if (AppContextHolder.getInstance() == null) {
                synchronized (AppContextHolder.class) {
                    if (AppContextHolder.getInstance() == null) {
                        AppContextHolder.setInstance(new AppContextHolder(null));
                    }
                    h25 unit = h25.a;
                }
            }
            AppContextHolder appContextHolder = AppContextHolder.getInstance();
            xk1.d(appContextHolder);
            return appContextHolder;
        }
    }
}
