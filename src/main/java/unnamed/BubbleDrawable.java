/*
 * Draws a filled rounded rectangle with a shadow and, when an anchor is set, a triangle drawable
 * tinted the same color that points at the anchor. setAnchor stores the anchor and the arrow side
 * and invalidates, and draw reads those fields. draw sizes everything from the canvas width and
 * height, not from getBounds. The arrow keeps fixed bounds starting at (0,0), so draw places it by
 * translating and rotating the canvas between save and restore.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.huawei.chaspark.R;

/**
 * 气泡形的 Drawable，可通过锚点设置箭头的位置。
 */
public final class BubbleDrawable extends Drawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Rect bounds;

    // 锚点 x 坐标
    public int anchorX = -1;
    // 锚点 y 坐标
    public int anchorY = -1;
    // 箭头 Drawable
    public final Drawable arrowDrawable;
    // 箭头高度
    public int arrowHeight;
    // 箭头位置：0 时矩形在上方，否则矩形在下方、箭头旋转 180 度画在顶部。
    public int arrowPosition = 0;
    // 矩形的圆角半径。
    public final float radius;

    /**
     * @param uiContext UIContext.
     * @param color 矩形背景的颜色。
     */
    public BubbleDrawable(Context uiContext, int color) {
        // The default corner radius is 16 dp.
        this(uiContext, color, DensityUtils.dpToPx(uiContext, 16f));
    }

    /**
     * @param color 矩形背景的颜色。
     * @param cornerRadius 矩形的圆角半径。
     */
    public BubbleDrawable(Context uiContext, int color, int cornerRadius) {
        paint.setColor(color);
        paint.setShadowLayer(30, 0, 0, uiContext.getColor(R.color.me_info_30black));

        // A negative radius is clamped to 0, which gives square corners.
        radius = Math.max(0, cornerRadius);

        int arrowWidth = DensityUtils.dpToPx(uiContext, 30f);
        arrowHeight = DensityUtils.dpToPx(uiContext, 7f);
        bounds = new Rect();
        bounds.set(0, 0, arrowWidth, arrowHeight);
        arrowDrawable = uiContext.getDrawable(R.drawable.ic_bubble_triangle);
        arrowDrawable.setBounds(bounds);

        // Tinting with the rectangle color makes the arrow and the rectangle look like one shape.
        arrowDrawable.setTint(color);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the rectangle paint changes here; the arrow drawable's own alpha and color filter
        // are not touched.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 获取箭头高度
     *
     * @return 箭头高度
     */
    public int getArrowHeight() {
        return arrowHeight;
    }

    /**
     * 设置锚点位置，此位置会将矩形和箭头都进行移动。
     *
     * @param anchorX    锚点 x 坐标
     * @param anchorY    锚点 y 坐标
     * @param arrowPosition 箭头位置，0 时矩形在上方，否则矩形在下方。
     */
    public void setAnchor(int anchorX, int anchorY, int arrowPosition) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.arrowPosition = arrowPosition;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int x0 = anchorX;
        int y0 = anchorY;
        // Both coordinates must be non-negative. The default of -1 means no anchor, and the
        // rectangle then fills the whole canvas.
        if (x0 >= 0 && y0 >= 0) {
            int ax = bounds.width() / 2;
            int ay = bounds.height();
            if (arrowPosition == 0) {
                // 矩形在上方
                //绘制圆角矩形
                canvas.drawRoundRect(0, 0, w, h - ay, radius, radius, paint);
                canvas.save();
                // Example: with arrow bounds of 60 x 14 px (ax 30, ay 14) and anchor (100, 200),
                // the arrow covers x 70..130 and y 186..200, so the center of its bottom edge sits
                // on the anchor.
                canvas.translate(x0 - ax, y0 - ay);
            } else {
                // 矩形在下方
                canvas.drawRoundRect(0, ay, w, h, radius, radius, paint);
                canvas.save();
                // Shifting by (-ax, -ay), rotating 180 degrees about the origin and moving by x0
                // maps the arrow upside down into x0-ax..x0+ax and 0..ay, the band above the
                // rectangle. anchorY only gates this branch and does not move the arrow.
                canvas.translate(x0, 0);
                canvas.rotate(180);
                canvas.translate(-ax, -ay);
            }
            arrowDrawable.draw(canvas);
            canvas.restore();
        } else {
            // 绘制圆角矩形
            canvas.drawRoundRect(0, 0, w, h, radius, radius, paint);
        }
    }
}
