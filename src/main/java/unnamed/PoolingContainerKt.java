/*
 * Keeps pooling-container data on Android views through keyed view tags. One tag holds a per-view
 * listener holder, which is created on first lookup. The other holds a boolean pooling flag. The
 * two dispose helpers walk a view tree and call onRelease on the holder of every view they visit,
 * creating holders where none exist yet.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import androidx.customview.poolingcontainer.PoolingContainerListenerHolder;

public abstract class PoolingContainerKt {

    public static final int poolingContainerListenerHolderTag;
    public static final int isPoolingContainerTag;

    // Static initializer to assign the constant ints
    static {
        poolingContainerListenerHolderTag = IdResources.pooling_container_listener_holder_tag;
        isPoolingContainerTag = IdResources.is_pooling_container_tag;
    }

    /**
     * Creates the holder on first lookup and attaches it, so repeated calls for the same view
     * return the same instance.
     */
    public static final PoolingContainerListenerHolder getPoolingContainerHolder(View view) {
        PoolingContainerListenerHolder holder = (PoolingContainerListenerHolder) view.getTag(poolingContainerListenerHolderTag);
        if (holder == null) {
            holder = new PoolingContainerListenerHolder();
            view.setTag(poolingContainerListenerHolderTag, holder);
        }
        return holder;
    }

    public static final void setPoolingContainer(View view, boolean isPooling) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The flag is stored as a boxed Boolean under its own tag, separate from the holder tag.
        view.setTag(isPoolingContainerTag, isPooling);
    }

    public static final void disposeGroupDescendants(ViewGroup group) {
        Intrinsics.checkNotNullParameter(group, "<this>");
        // getDescendants covers the group's children at every depth but not the group itself.
        Iterator it = ViewGroupKt.getDescendants(group).iterator();
        while (it.hasNext()) {
            View child = (View) it.next();
            getPoolingContainerHolder(child).onRelease();
        }
    }

    public static final void disposeDescendants(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // getAllViews yields the starting view as well as all its descendants, so the view's own
        // holder is released too.
        Iterator it = ViewKt.getAllViews(view).iterator();
        while (it.hasNext()) {
            View child = (View) it.next();
            getPoolingContainerHolder(child).onRelease();
        }
    }
}
