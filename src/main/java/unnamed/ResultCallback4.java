package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Callback that receives the RefreshLayout produced by the operation.
 */
public interface ResultCallback4 {
    void onResult(RefreshLayout data);
}
