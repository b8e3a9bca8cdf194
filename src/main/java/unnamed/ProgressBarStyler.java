/*
 * Restyles a ProgressBar from its indeterminateDrawable and progressDrawable attributes.
 * loadAttributes reads both, passes the indeterminate one through wrapAnimation and the progress
 * one through wrapDrawable, and installs the results on the bar. wrapDrawable recurses through
 * wrapper and layer drawables and turns each bitmap into a round-rect shape painted with a tiling
 * bitmap shader. Layers whose id is progress or secondaryProgress are also put in a horizontal
 * ClipDrawable, so the bar's level decides how much of them shows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * 为 {@link ProgressBar} 应用自定义样式，处理不确定进度（动画）和普通进度的绘制资源。
 * <p>
 * 它递归地处理进度条的各个部分（如背景、进度、次要进度等），把位图平铺到圆角形状上，
 * 进度层再用 {@link ClipDrawable} 包装。
 */
public class ProgressBarStyler {

    public final ProgressBar progressBar;
    /**
     * Holds the first tile bitmap wrapDrawable meets; later bitmaps never replace it, and it stays
     * null until a BitmapDrawable is processed.
     */
    public Bitmap cachedBitmap;

    // 预加载属性数组
    public static final int[] progressAttrs = {
            android.R.attr.indeterminateDrawable,  // 动画进度条的绘制资源
            android.R.attr.progressDrawable       // 普通进度条的绘制资源
    };

    public ProgressBarStyler(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final Shape createRoundRectShape() {
        final float r = 5.0f;
        // Eight values, an x and a y radius for each of the four corners, all 5 pixels; the null
        // inset and inner radii make a solid rounded rectangle.
        float[] radii = new float[]{r, r, r, r, r, r, r, r};
        return new RoundRectShape(radii, null, null);
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    /**
     * 加载 {@link ProgressBar} 样式属性
     * <p>
     * 该方法通过属性集合获取进度条的自定义样式属性，并应用到进度条上。
     *
     * @param attrs      属性集，包含样式的自定义属性
     * @param defStyleAttr 默认的样式属性
     */
    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // 获取属性集合
        TintTypedArray styledAttributes = TintTypedArray.obtainStyledAttributes(
                progressBar.getContext(),
                attrs,
                progressAttrs,
                defStyleAttr,
                0
        );

        // 处理动画进度条 (indeterminateDrawable)
        Drawable indeterminateDrawable = styledAttributes.getDrawable(0);  // 索引0对应indeterminateDrawable
        // An attribute that is not set yields null, and the bar then keeps its existing drawable.
        if (indeterminateDrawable != null) {
            progressBar.setIndeterminateDrawable(wrapAnimation(indeterminateDrawable));
        }

        // 处理普通进度条 (progressDrawable)
        Drawable progressDrawable = styledAttributes.getDrawable(1);  // 索引1对应progressDrawable
        if (progressDrawable != null) {
            // Passes false at the top level because clipping is decided per layer by id, so a
            // progress drawable that is a bare bitmap is not clipped.
            progressBar.setProgressDrawable(wrapDrawable(progressDrawable, false));
        }

        // 回收属性资源
        styledAttributes.recycle();
    }

    public Drawable wrapDrawable(Drawable drawable, boolean isClip) {
        if (drawable instanceof WrappedDrawable) {
            WrappedDrawable wrapper = (WrappedDrawable) drawable;
            Drawable inner = wrapper.getWrappedDrawable();
            if (inner != null) {
                // The wrapper keeps its identity and gets the converted child in place; the
                // wrapper itself is what the method returns at the end.
                wrapper.setWrappedDrawable(wrapDrawable(inner, isClip));
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];

            for (int i = 0; i < numberOfLayers; i++) {
                int id = layerDrawable.getId(i);
                // The isClip argument is not used for layers; each child's flag comes from its own
                // id, so only progress and secondaryProgress layers get clipped.
                drawables[i] = wrapDrawable(
                        layerDrawable.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress)
                );
            }

            // A new LayerDrawable is built from the converted children, so ids and per-layer
            // geometry must then be copied over index by index.
            LayerDrawable derived = new LayerDrawable(drawables);
            for (int i = 0; i < numberOfLayers; i++) {
                derived.setId(i, layerDrawable.getId(i));
                LayerStateCopier.copyLayerProperties(layerDrawable, derived, i);
            }

            return derived;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap tileBitmap = bd.getBitmap();

            if (cachedBitmap == null) {
                cachedBitmap = tileBitmap;
            }

            ShapeDrawable shapeDrawable = new ShapeDrawable(createRoundRectShape());
            // REPEAT along x tiles the bitmap across the bar's width; CLAMP along y repeats the
            // bitmap's edge pixels if the shape is taller than the bitmap.
            BitmapShader bitmapShader = new BitmapShader(
                    tileBitmap,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP
            );
            shapeDrawable.getPaint().setShader(bitmapShader);
            // Carries over any color filter from the original bitmap drawable, since the new
            // shape's paint starts without one.
            shapeDrawable.getPaint().setColorFilter(bd.getPaint().getColorFilter());

            // Gravity.LEFT with HORIZONTAL clipping reveals the shape from the left as the level
            // rises from 0 to 10000.
            return isClip ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
        }
        return drawable;
    }

    public final Drawable wrapAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable srce = (AnimationDrawable) drawable;
            int N = srce.getNumberOfFrames();
            AnimationDrawable dest = new AnimationDrawable();
            dest.setOneShot(srce.isOneShot());
            for (int i = 0; i < N; i++) {
                Drawable frame = wrapDrawable(srce.getFrame(i), true);
                // 10000 is the highest level, so each clipped frame shows in full instead of being
                // hidden at the default level 0.
                frame.setLevel(10000);
                dest.addFrame(frame, srce.getDuration(i));
            }
            dest.setLevel(10000);
            drawable = dest;
        }
        return drawable;
    }

    public static abstract class LayerStateCopier {
        /**
         * Copies gravity, width, height and the left, right, top, bottom, start and end insets of
         * one layer to the same index in the destination, which needs at least index + 1 layers.
         */
        public static void copyLayerProperties(LayerDrawable srcLayerDrawable, LayerDrawable dstLayerDrawable, int index) {
            dstLayerDrawable.setLayerGravity(index, srcLayerDrawable.getLayerGravity(index));
            dstLayerDrawable.setLayerWidth(index, srcLayerDrawable.getLayerWidth(index));
            dstLayerDrawable.setLayerHeight(index, srcLayerDrawable.getLayerHeight(index));
            dstLayerDrawable.setLayerInsetLeft(index, srcLayerDrawable.getLayerInsetLeft(index));
            dstLayerDrawable.setLayerInsetRight(index, srcLayerDrawable.getLayerInsetRight(index));
            dstLayerDrawable.setLayerInsetTop(index, srcLayerDrawable.getLayerInsetTop(index));
            dstLayerDrawable.setLayerInsetBottom(index, srcLayerDrawable.getLayerInsetBottom(index));
            dstLayerDrawable.setLayerInsetStart(index, srcLayerDrawable.getLayerInsetStart(index));
            dstLayerDrawable.setLayerInsetEnd(index, srcLayerDrawable.getLayerInsetEnd(index));
        }
    }
}
