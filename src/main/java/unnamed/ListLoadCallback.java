/*
 * Callbacks that mark the start of a load and deliver its result list.
 */
package unnamed;

import java.util.ArrayList;

/*加载回调*/
public interface ListLoadCallback {
    void onLoadFinished(ArrayList videos);
    void onLoadStarted();
}
