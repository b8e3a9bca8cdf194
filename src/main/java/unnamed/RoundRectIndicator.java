package unnamed;

import android.graphics.Canvas;

/**
 * 圆角矩形指示器
 */
public final class RoundRectIndicator extends RectIndicatorDrawer {
    
    /**
     * 构造函数
     *
     * @param indicatorOptions 指示器配置选项
     */
    public RoundRectIndicator(IndicatorOptions indicatorOptions) {
        super(indicatorOptions);
    }
    
    /**
     * 绘制圆角矩形
     *
     * @param canvas 画布
     * @param rx     横向圆角半径
     * @param ry     纵向圆角半径
     */
    @Override
    public void draw(Canvas canvas, float rx, float ry) {
        // Draws the parent's rectangle with its paint. A radius of 0 gives square corners.
        canvas.drawRoundRect(getRectF(), rx, ry, getPaint());
    }
}
