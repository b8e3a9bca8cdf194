/*
 * Turns a list load's outcome into calls on the refresh layout. finish only closes the running
 * animation. apply also sets success and the no-more-data flag from one of the three STATE_ codes.
 */
package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Puts a pull-to-refresh layout into the state a list load ended in: a running refresh or
 * load-more is closed, and "no more data" is set or cleared.
 */
public class RefreshStateHelper {
    /**
     * State codes passed to apply. Any other value is treated like STATE_FINISHED.
     */
    public static final int STATE_FINISHED = 0;
    public static final int STATE_NO_MORE_DATA = 1;
    public static final int STATE_FAILED = 2;

    /**
     * Closes whichever of refresh and load-more is running; does nothing when neither is.
     */
    public void finish(RefreshLayout layout) {
        if (layout == null) {
            return;
        }
        RefreshState state = layout.getState();
        if (state == RefreshState.Refreshing) {
            layout.finishRefresh();
        } else if (state == RefreshState.Loading) {
            layout.finishLoadMore();
        }
    }

    /**
     * Closes the running refresh or load-more as the given state says: finished (more may
     * follow), no more data, or failed. A null state counts as finished.
     */
    public void apply(RefreshLayout layout, Integer state) {
        if (layout == null) {
            return;
        }
        // Code 1 gives success true and noMoreData true, so a running load-more ends with the
        // footer in its no-more-data state. Code 2 gives success false.
        int code = state == null ? STATE_FINISHED : state;
        boolean success = code != STATE_FAILED;
        boolean noMoreData = code == STATE_NO_MORE_DATA;
        RefreshState current = layout.getState();
        if (current == RefreshState.Refreshing) {
            layout.finishRefresh(success);
        } else if (current == RefreshState.Loading) {
            // The first argument is the delay, zero here, so the footer closes at once.
            layout.finishLoadMore(0, success, noMoreData);
        }
        // A failure leaves the no-more-data flag as it was. Code 0 clears it, which lets load-more
        // run again after a refresh.
        if (success) {
            layout.setNoMoreData(noMoreData);
        }
    }
}
