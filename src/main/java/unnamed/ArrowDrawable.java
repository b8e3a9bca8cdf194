/*
 * Draws a downward-pointing arrow as one closed polygon spanning the drawable's bounds, filled
 * with the inherited paint. The path is rebuilt only when the bounds' width or height differs from
 * the cached pair, so repeated draws at one size reuse it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowDrawable extends ShapeBaseDrawable {

    // 缓存上次的宽度和高度，用于检查是否需要更新路径
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public final Path arrowPath = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int currentWidth = bounds.width();
        int currentHeight = bounds.height();

        // 如果宽高没有变化，使用缓存的路径
        if (cachedWidth != currentWidth || cachedHeight != currentHeight) {
            // 线条宽度为宽度的 30/225（整数运算）
            int thickness = currentWidth * 30 / 225; // 线条宽度

            // 更新路径
            arrowPath.reset();

            // 斜线的比例和方向
            float diagonalA = 0.70710677f; // 1/√2，斜线45度的比例
            // Distance the shaft's lower end sits above the bottom edge. Thickness uses integer
            // math, so width 225 gives 30 and this value 30 / 0.7071 ≈ 42.4, while width 100 gives
            // 13, not 13.3.
            float diagonalB = (float) thickness / diagonalA; // 斜线长度

            // 顶点路径
            arrowPath.moveTo(currentWidth / 2f, currentHeight); // 箭头尖端（底部）

            // 左侧斜线
            arrowPath.lineTo(0f, currentHeight / 2f);
            arrowPath.lineTo(diagonalA * thickness, currentHeight / 2f - diagonalA * thickness);

            // 左侧竖线
            arrowPath.lineTo(currentWidth / 2f - thickness / 2f, currentHeight - diagonalB - thickness / 2f);
            arrowPath.lineTo(currentWidth / 2f - thickness / 2f, 0f);

            // 顶部及右侧竖线
            arrowPath.lineTo(currentWidth / 2f + thickness / 2f, 0f);
            arrowPath.lineTo(currentWidth / 2f + thickness / 2f, currentHeight - diagonalB - thickness / 2f);

            // 右侧斜线
            arrowPath.lineTo(currentWidth - diagonalA * thickness, currentHeight / 2f - diagonalA * thickness);
            arrowPath.lineTo(currentWidth, currentHeight / 2f);
            arrowPath.close(); // 闭合路径

            // 缓存当前宽高
            cachedWidth = currentWidth;
            // The size is cached only after a rebuild. Bounds of 0 by 0 match the initial values,
            // so nothing is built and the still-empty path is drawn.
            cachedHeight = currentHeight;
        }

        // 绘制路径
        canvas.drawPath(arrowPath, paint);
    }
}
