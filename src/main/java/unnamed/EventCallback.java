/*
 * Callback pair fired when a LifecycleListener is added to or removed from a collection.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface EventCallback {
    void onItemAdded(LifecycleListener item);

    void onItemRemoved(LifecycleListener item);
}
