package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 形状工具类
 */
public abstract class ShapeUtils {

    /**
     * 根据类型创建角样式
     */
    public static CornerTheme createShapeFromXml(int shapeFamily) {
        // 0 gives rounded corners and 1 gives cut corners. Any other value falls back to the
        // default, which is also rounded.
        switch (shapeFamily) {
            case 0:
                return new RoundedCornerTheme();
            case 1:
                return new CutCornerTheme();
            default:
                return createDefaultShape();
        }
    }

    /**
     * 创建默认角样式
     */
    public static CornerTheme createDefaultShape() {
        return new RoundedCornerTheme();
    }

    /**
     * 创建默认边缘处理
     */
    public static ShapeEdgeTreatment createDefaultEdgeTreatment() {
        return new ShapeEdgeTreatment();
    }

    /**
     * 设置视图背景的半径
     */
    public static void setRadius(View view, float radius) {
        final Drawable background = view.getBackground();

        // Backgrounds of any other type, including none, are left unchanged without error.
        if (background instanceof ShapeBackgroundDrawable) {
            ((ShapeBackgroundDrawable) background).setRadius(radius);
        }
    }

    /**
     * Only a ShapeBackgroundDrawable background with shape sync enabled is changed.
     */
    public static void syncShapeWithView(View view) {
        final Drawable background = view.getBackground();
        if (background instanceof ShapeBackgroundDrawable) {
            updateShape(view, (ShapeBackgroundDrawable) background);
        }
    }

    /**
     * background must not be null, because it is dereferenced. The shape value is recomputed from
     * the view on every call.
     */
    public static void updateShape(View view, ShapeBackgroundDrawable background) {
        if (background.isShapeSyncEnabled()) {
            background.setShapeValue(ViewShapeHelper.computeShapeValue(view));
        }
    }

}
