/*
 * Provides one shared no-op handle for coroutine jobs. It has no parent, disposing it does
 * nothing, and childCancelled always returns false.
 */
package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();


    @Override
    public Job getParent() {
        return null;
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
