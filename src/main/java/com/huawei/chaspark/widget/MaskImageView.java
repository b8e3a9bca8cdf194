/*
 * ImageView that can paint a flat colour over its drawn image, switched on by maskEnabled.
 */
package com.huawei.chaspark.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MaskImageView extends ImageView {
    /**
     * ARGB colour painted over the whole canvas, so its alpha decides how much of the image shows
     * through.
     */
    public int maskColor = Color.parseColor("#81FFFFFF");
    public boolean maskEnabled = false;
    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so it covers the image; a change to maskEnabled shows on the
        // next draw.
        if (maskEnabled) {
            canvas.drawColor(maskColor);
        }
    }
}
