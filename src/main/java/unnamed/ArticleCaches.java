/*
 * Holds four public, final, initially empty keyed containers per instance, shared with whoever
 * holds the instance; nothing here fills them.
 */
package unnamed;

import android.util.SparseArray;
import androidx.collection.ArrayMap;

public class ArticleCaches {

    public final ArrayMap recycledViews = new ArrayMap();
    public final SparseArray itemTypes = new SparseArray();
    public final LongSparseArray layoutCache = new LongSparseArray();
    public final ArrayMap pendingCache = new ArrayMap();
}
