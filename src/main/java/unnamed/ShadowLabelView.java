package unnamed;

import android.graphics.Color;

/**
 * 带阴影的样式，继承自 {@link TextStyleBase}
 * 阴影效果通过父类的画笔实现
 */
public final class ShadowLabelView extends TextStyleBase {

    /**
     * 构造函数，初始化阴影效果
     * 
     * @param startX 起始X坐标
     * @param startY 起始Y坐标
     */
    public ShadowLabelView(int startX, int startY) {
        super(startX, startY);
        initShadow();
    }

    /**
     * 初始化阴影效果，设置画笔的阴影层
     */
    public final void initShadow() {
        // A blur radius of 20 with no offset spreads the shadow evenly around the text; alpha 60
        // out of 255 is about 24% black.
        paint.setShadowLayer(20f, 0f, 0f, Color.argb(60, 0, 0, 0));
    }
}
