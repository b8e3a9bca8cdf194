/*
 * ImageView that clips its drawing to a rounded rectangle, or to a circle when no corner radius
 * attribute is given. onSizeChanged rebuilds the clip path from the new size, and onDraw applies
 * that path before the image is drawn.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.chaspark.R;

/**
 * A Round Corner ImageView.
 */
public class RoundImageView extends AppCompatImageView {
    public float cornerRadius;
    public Path clipPath;
    public RectF clipBounds;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readCornerRadius(context, attrs);
        initClipShape(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping before super.onDraw confines the image drawing to the path.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // drop the shape built for the previous size
        clipPath.reset();
        // a negative radius means no radius was set: clip to a circle
        if (cornerRadius < 0) {
            buildCirclePath(w, h);
        } else {
            buildRoundRectPath(w, h);
        }
    }

    public final void buildCirclePath(int w, int h) {
        // The circle fits the shorter side and is centred, so w=100 and h=60 give radius 30 at
        // (50, 30); integer division drops odd halves.
        final int radius = Math.min(w, h) / 2;
        clipPath.addCircle(w / 2, h / 2, radius, Path.Direction.CW);
    }

    public final void buildRoundRectPath(int w, int h) {
        clipBounds.left = 0;
        clipBounds.top = 0;
        clipBounds.right = w;
        clipBounds.bottom = h;
        // Uses the same radius on both axes, so a radius of 0 gives a plain rectangle.
        clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public final void readCornerRadius(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Falls back to -1 when the attribute is absent, which onSizeChanged takes as a request
        // for a circle.
        cornerRadius = ta.getDimension(0, -1.0f);
        ta.recycle();
    }

    public final void initClipShape(Context context) {
        clipBounds = new RectF();
        clipPath = new Path();
        // Draws this view in a software layer, so the path clip is rendered on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
