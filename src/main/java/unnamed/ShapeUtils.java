/*
 * Builds Material corner and edge treatments and adjusts a view's background when that background
 * is a MaterialShapeDrawable. createShapeFromXml maps a family code to a corner treatment and
 * falls back to rounded. setRadius and syncShapeWithView leave any other background untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

/**
 * 形状工具类
 */
public abstract class ShapeUtils {

    /**
     * 根据类型创建角样式
     */
    public static CornerTreatment createShapeFromXml(int shapeFamily) {
        // 0 gives rounded and 1 gives cut; any other code, for example 5, goes to
        // createDefaultShape and so is also rounded.
        switch (shapeFamily) {
            case 0:
                return new RoundedCornerTreatment();
            case 1:
                return new CutCornerTreatment();
            default:
                return createDefaultShape();
        }
    }

    /**
     * 创建默认角样式
     */
    public static CornerTreatment createDefaultShape() {
        return new RoundedCornerTreatment();
    }

    /**
     * 创建默认边缘处理
     */
    public static EdgeTreatment createDefaultEdgeTreatment() {
        return new EdgeTreatment();
    }

    /**
     * 设置视图背景的半径
     */
    public static void setRadius(View view, float radius) {
        final Drawable background = view.getBackground();

        // instanceof is false for a null background or any other drawable type, so those views are
        // skipped without error.
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setCornerSize(radius);
        }
    }

    /**
     * Only a MaterialShapeDrawable background with shape sync enabled is changed.
     */
    public static void syncShapeWithView(View view) {
        final Drawable background = view.getBackground();
        // The cast is checked here, so updateShape can take the drawable without testing its type.
        if (background instanceof MaterialShapeDrawable) {
            updateShape(view, (MaterialShapeDrawable) background);
        }
    }

    public static void updateShape(View view, MaterialShapeDrawable background) {
        // Parent elevation only affects the drawable when the elevation overlay is on, so the
        // lookup of the parent's elevation is skipped otherwise.
        if (background.isElevationOverlayEnabled()) {
            background.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }

}
