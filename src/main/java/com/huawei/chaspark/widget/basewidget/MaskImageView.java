/*
 * Draws an ImageView whose content can be covered by a uniform color wash: onDraw paints the image
 * first, then fills the whole canvas with maskColor when maskVisible is true.
 */
package com.huawei.chaspark.widget.basewidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MaskImageView extends ImageView {
    public int maskColor = Color.parseColor("#81FFFFFF");
    public boolean maskVisible = false;
    public Context context;
    public MaskImageView(Context context) {
        super(context);
        this.context = context;

    }
    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fields are public and nothing here calls invalidate when they change, so a new value
        // shows on the next redraw.
        if (maskVisible) {
            canvas.drawColor(maskColor);
        }
    }

}
