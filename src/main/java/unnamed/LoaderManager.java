/*
 * Abstract loader manager whose factory builds the implementation from a lifecycle owner's
 * view-model store. The owner must also be a ViewModelStoreOwner, or the cast fails.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import androidx.lifecycle.LifecycleOwner;
import androidx.loader.app.LoaderManagerImpl;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class LoaderManager {
    public static LoaderManager create(LifecycleOwner owner) {
        return new LoaderManagerImpl(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract void refresh();
}
