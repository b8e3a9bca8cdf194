/*
 * Keeps one process-wide list of weak adapter references. Pages register their adapters, and one
 * call redraws every adapter still reachable and prunes the rest. Both methods lock the same
 * instance.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The list adapters of the paper column's pages, held weakly, so the column can redraw them all at
 * once (e.g. after a configuration change).
 */
public final class GlobalListAdapter {
    private static final GlobalListAdapter INSTANCE = new GlobalListAdapter();

    public final List<WeakReference<RecyclerView.Adapter<?>>> adapters = new ArrayList<>();

    private GlobalListAdapter() {
    }

    public static GlobalListAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * There is no duplicate check, so an adapter registered twice is redrawn twice per call. The
     * weak reference does not keep the adapter alive.
     */
    public synchronized void register(RecyclerView.Adapter<?> adapter) {
        adapters.add(new WeakReference<>(adapter));
    }

    /**
     * Redraws every adapter still alive and forgets the others.
     */
    public synchronized void notifyDataSetChanged() {
        Iterator<WeakReference<RecyclerView.Adapter<?>>> iterator = adapters.iterator();
        while (iterator.hasNext()) {
            RecyclerView.Adapter<?> adapter = iterator.next().get();
            if (adapter == null) {
                // Removing through the iterator is what allows entries to be dropped during this
                // loop.
                iterator.remove();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
