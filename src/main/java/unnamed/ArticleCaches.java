package unnamed;

import android.util.SparseArray;

/**
 * Holds the per-list caches for recycled views, item types, layouts and pending rows.
 */
public class ArticleCaches {

    public final ListCache recycledViews = new ListCache();
    public final SparseArray itemTypes = new SparseArray();
    public final ObjectPool layoutCache = new ObjectPool();
    public final ListCache pendingCache = new ListCache();
}
