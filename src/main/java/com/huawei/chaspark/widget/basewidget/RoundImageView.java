/*
 * Clips an image view to a circle or a rounded rectangle. onSizeChanged rebuilds clipPath from the
 * new size and cornerRadius, and onDraw clips the canvas to that path before the image is drawn. A
 * negative radius, including the -1 default when the attribute is absent, selects the circle.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * setRadius writes only this field, so clipPath reflects a new value at the next
     * onSizeChanged.
     */
    public float cornerRadius;
    public RectF bounds;
    public Path clipPath;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadRadius(context, attrs);
        initShape(context);
    }

    private void initShape(Context context) {
        bounds = new RectF();
        clipPath = new Path();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public final void addCirclePath(int width, int height) {
        // Example: 200 by 120 gives radius 60 centered at (100, 60); integer division drops odd
        // halves, so a width of 201 still centers at 100.
        int diameter = Math.min(width, height);
        int radius = diameter / 2;
        clipPath.addCircle(width / 2, height / 2, radius, Path.Direction.CW);
    }

    public final void addRoundRectPath(int width, int height) {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public final void loadRadius(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        cornerRadius = ta.getDimension(0, -1);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping before super.onDraw confines the drawable's pixels to the path.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first, since both add methods append to the existing path.
        clipPath.reset();
        // 半径为负时裁剪为圆形，否则为圆角矩形
        if (cornerRadius < 0) {
            addCirclePath(w, h);
        } else {
            addRoundRectPath(w, h);
        }
    }

    public void setRadius(float radius) {
        this.cornerRadius = radius;
    }
}
