/*
 * Registers one error row type on the adapter, so that a failed load can show a row whose retry
 * button reaches the screen's callback.
 */
package unnamed;

import com.huawei.chaspark.base.ErrorAdapterItem;
import com.huawei.chaspark.base.ErrorItemData;
import com.huawei.chaspark.base.RetryCallBack;

/**
 * Gives a list adapter its error row, whose retry button calls the screen back.
 */
public final class AdapterRetryHelper {
    private AdapterRetryHelper() {
    }

    public static void bindRetry(MultiTypeAdapter adapter, RetryCallBack retryCallBack) {
        adapter.register(ErrorItemData.class, new ErrorAdapterItem(retryCallBack, null));
    }
}
