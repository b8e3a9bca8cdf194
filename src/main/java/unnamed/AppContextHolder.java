/*
 * A process-wide ContextProvider that forwards both getResult and getContext to whatever provider
 * is stored in delegate, and returns null while none is set. Companion.getInstance creates the
 * single shared instance lazily: it checks, locks on the class and checks again, so concurrent
 * first calls build only one holder.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppContextHolder implements ContextProvider {
    public static final Companion Companion = new Companion(null);
    public static AppContextHolder instance;
    /**
     * Assigned by outside code. Until it is set, every getter here returns null.
     */
    public ContextProvider delegate;

    /**
     * Only the companion uses this form. The marker is ignored and the plain constructor runs.
     */
    public AppContextHolder(DefaultConstructorMarker marker) {
        this();
    }

    public AppContextHolder() {
    }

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
            return provider.getResult();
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppContextHolder getInstance() {
            if (AppContextHolder.getInstance() == null) {
                synchronized (AppContextHolder.class) {
                    if (AppContextHolder.getInstance() == null) {
                        AppContextHolder.setInstance(new AppContextHolder(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            AppContextHolder appContextHolder = AppContextHolder.getInstance();
            // Asserts that the shared instance exists, which the locked creation above ensures for
            // this call.
            Intrinsics.checkNotNull(appContextHolder);
            return appContextHolder;
        }
    }
}
