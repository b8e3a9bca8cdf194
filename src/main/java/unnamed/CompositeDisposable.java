package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other Disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /** The contained disposables, created lazily on the first add. */
    public OpenHashSet disposables;

    /** Indicates this composite was disposed. */
    public volatile boolean disposed;

    public CompositeDisposable() {
    }

    /**
     * Removes and disposes the given disposable if it is part of this
     * container.
     * @param disposable the disposable to remove and dispose, not {@code null}
     * @return {@code true} if the operation was successful
     */
    @Override
    public boolean delete(Disposable disposable) {
        // remove() reports false when disposed, absent or never added, so dispose runs only for an
        // entry this call actually took out.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * Adds a disposable to this container or disposes it if the
     * container has been disposed.
     * @param d the disposable to add, not {@code null}
     * @return {@code true} if successful, {@code false} if this container has been disposed
     */
    @Override
    public boolean add(Disposable d) {
        Objects.requireNonNull(d, "disposable is null");
        // The volatile read skips the lock once disposed; the second check inside the lock catches
        // a dispose() that lands between the two reads.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet set = disposables;
                    if (set == null) {
                        set = new OpenHashSet();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is disposed: the incoming disposable is disposed at once
        // rather than kept by nobody.
        d.dispose();
        return false;
    }


    /**
     * Atomically clears the container, then disposes all the previously contained Disposables.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Flag and detach under the lock so a concurrent add() sees disposed and disposes its
            // argument itself.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Runs outside the monitor, so callbacks that call back into this container do not run
        // while holding its lock.
        disposeAll(set);
    }

    /**
     * Removes (but does not dispose) the given disposable if it is part of this
     * container.
     * @param d the disposable to remove, not {@code null}
     * @return {@code true} if the operation was successful
     */
    @Override
    public boolean remove(Disposable d) {
        Objects.requireNonNull(d, "disposable is null");
        if (disposed) {
            return false;
        }
        // Same double check as add(); a null set means nothing was ever added.
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet set = disposables;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if this container has been disposed.
     * @return {@code true} if this container has been disposed
     */
    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Atomically clears the container and disposes all the contained Disposables.
     */
    public void clearAndDispose() {
        if (disposed) {
            return;
        }
        OpenHashSet set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            // Unlike dispose(), disposed stays false, so the container keeps accepting adds
            // afterwards.
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    /**
     * Null means nothing to do. Every entry is disposed even if earlier ones throw; one error is
     * rethrown through wrapOrThrow, several are combined into a CompositeException.
     */
    public void disposeAll(OpenHashSet set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Object o : set.keys()) {
            // instanceof also skips null entries.
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // Anything throwIfFatal lets through is collected so the remaining disposables
                    // still run.
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
