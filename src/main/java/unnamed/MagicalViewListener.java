package unnamed;

import com.luck.picture.lib.magical.MagicalView;

/**
 * Receives visibility, scale, dismiss, transition and release events from a MagicalView.
 */
public interface MagicalViewListener {
    /**
     * 可见状态变化
     *
     * @param enable 状态
     */
    void onVisibilityChanged(boolean enable);

    /**
     * 缩放变化
     *
     * @param scale 缩放值
     */
    void onScaleChanged(float scale);

    /**
     * 关闭
     */
    void onDismiss();

    /**
     * 转换类型（动画）
     *
     * @param mv      MagicalView
     * @param realEnd 是否真实结束
     */
    void onTransition(MagicalView mv, boolean realEnd);

    /**
     * 释放
     */
    void onRelease();
}
