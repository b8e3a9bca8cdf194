/*
 * Abstract back-press handler that holds an enabled flag and a set of Cancellable registrations.
 * Subclasses implement handleOnBackPressed and may override the start, progress and cancel hooks,
 * which do nothing by default.
 */
package unnamed;

import androidx.activity.BackEventCompat;
import androidx.activity.Cancellable;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BackPressedCallback {
    public boolean enabled;
    /**
     * Copy-on-write, so cancelAll can keep iterating while a Cancellable removes itself through
     * removeCancellable during cancel.
     */
    public final CopyOnWriteArrayList<Cancellable> cancellables;
    public Thunk enabledChangedCallback;

    public BackPressedCallback(boolean enabled) {
        this.enabled = enabled;
        cancellables = new CopyOnWriteArrayList<>();
    }

    public abstract void handleOnBackPressed();

    public void handleOnBackStarted(BackEventCompat backEvent) {
    }

    public void handleOnBackProgressed(BackEventCompat backEvent) {
    }

    public void handleOnBackCancelled() {
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The callback fires on every call, even when the value does not change.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Thunk thunk = this.enabledChangedCallback;
        if (thunk != null) {
            thunk.invoke();
        }
    }

    public final void addCancellable(Cancellable cancellable) {
        cancellables.add(cancellable);
    }

    public final void removeCancellable(Cancellable cancellable) {
        cancellables.remove(cancellable);
    }

    /**
     * Cancels each registration but leaves the list as it is; entries leave only through
     * removeCancellable.
     */
    public final void cancelAll() {
        Iterator<Cancellable> iterator = cancellables.iterator();

        while (iterator.hasNext()) {
            iterator.next().cancel();
        }

    }

    public final Thunk getEnabledChangedCallback() {
        return this.enabledChangedCallback;
    }

    public final void setEnabledChangedCallback(Thunk callback) {
        this.enabledChangedCallback = callback;
    }
}
