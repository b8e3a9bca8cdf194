package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * ToggleSource whose callbacks all do nothing, for use where a listener is required.
 */
public class EmptyListener implements ConnectivityMonitor {
    @Override // unnamed.ToggleSource
    public void onStart() {
    }

    @Override // unnamed.ToggleSource
    public void onStop() {
    }

    @Override // unnamed.ToggleSource
    public void onDestroy() {
    }
}
