/*
 * Contract for one Intent handler: it reports a priority per request, enabled and ready flags, and
 * whether handling succeeded.
 */
package unnamed;

import android.content.Intent;

public interface IntentHandler {
    /**
     * 返回当前Handler的优先级。
     */
    int resolvePriority(PriorityRequest request);

    boolean isEnabled();

    /**
     * 处理 Intent
     *
     * @return 是否处理成功。
     */
    boolean handleIntent(Intent intent, NavigationContext navigationContext);

    /**
     * 是否就绪
     */
    boolean isReady();
}
