/*
 * Maps API result codes to EventBus events: either of two codes posts event 50002 and another code
 * posts 70004, each with an empty payload.
 */
package unnamed;

import com.huawei.chaspark.beansecond.BusEvent;

import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;

/**
 * 统一处理 API 返回的关键 resultCode。
 */
public final class ErrorCodeHandler {

    public static final ErrorCodeHandler INSTANCE = new ErrorCodeHandler();

    public static final AtomicBoolean kickHandled = new AtomicBoolean(false);

    public static final void handleErrorCode(String resultCode) {
        // compareAndSet lets only the first matching call post 50002 while kickHandled is false;
        // later matches post nothing until something sets the flag back to false.
        if (("100021".equals(resultCode) || "10012".equals(resultCode))
                && kickHandled.compareAndSet(false, true)) {
            EventBus.getDefault().post(new BusEvent(50002, ""));
        }
        if ("10019".equals(resultCode)) {
            EventBus.getDefault().post(new BusEvent(70004, ""));
        }
    }

    public final AtomicBoolean getKickHandled() {
        return kickHandled;
    }
}
