/*
 * Corner size for Material shapes that scales with the shape. The radius is ratio times the
 * shorter side of the bounds, and instances compare equal by ratio alone.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * 使用给定比例计算圆角大小的 {@link CornerSize}。
 */
public final class PercentCornerSize implements CornerSize {
    public final float ratio;

    public PercentCornerSize(float ratio) {
        this.ratio = ratio;
    }

    /**
     * 获取宽高中的较小值
     *
     * @param rectF 边界
     * @return 边长
     */
    private static float minDimension(RectF rectF) {
        return Math.min(rectF.width(), rectF.height());
    }

    /**
     * 圆角大小为比例乘以宽高中的较小值
     *
     * @param bounds 边界
     * @return 圆角大小
     */
    @Override
    public float getCornerSize(RectF bounds) {
        // Example: ratio 0.5 on a 200 by 80 rect gives 0.5 × 80 = 40.
        return ratio * minDimension(bounds);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PercentCornerSize)) {
            return false;
        }
        PercentCornerSize percentCornerSize = (PercentCornerSize) o;
        return ratio == percentCornerSize.ratio;
    }

    @Override
    public int hashCode() {
        // The hash comes from the boxed ratio alone, the only field that equals compares.
        return Arrays.hashCode(new Object[]{ratio});
    }
}
