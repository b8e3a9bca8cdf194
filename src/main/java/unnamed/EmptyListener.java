/*
 * A ConnectivityMonitor whose start, stop and destroy callbacks all do nothing, so no connectivity
 * is ever watched.
 */
package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

public class EmptyListener implements ConnectivityMonitor {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
