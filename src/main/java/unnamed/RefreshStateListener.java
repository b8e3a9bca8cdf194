package unnamed;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 刷新状态监听器
 */
public interface RefreshStateListener {
    /**
     * 刷新状态改变
     *
     * @param refreshLayout RefreshLayout
     * @param oldState      改变前状态
     * @param newState      改变后状态
     */
    void onStateChanged(RefreshLayout refreshLayout,
                        RefreshState oldState, RefreshState newState);
}
