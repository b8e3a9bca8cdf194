/*
 * Fills its bounds with a rounded rectangle in one of three colors, where disabled takes
 * precedence over checked and checked over normal. The colors and flags are plain fields read at
 * draw time, so only setChecked and setAlpha trigger a redraw, and any other change needs a
 * separate invalidate to show.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A drawable which can have 3 different states: normal, checked or disabled.
 */
public final class ToggleTrackDrawable extends Drawable {

    public final Paint paint;
    public boolean checked;
    public boolean disabled;
    public int checkedColor;
    public int normalColor;

    public int disabledColor;

    public ToggleTrackDrawable() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Do nothing.
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int color =
                disabled ? disabledColor :
                        checked ? checkedColor :
                                normalColor;
        // Half the height as corner radius gives fully rounded ends; for example, a height of 40
        // gives a radius of 20.
        final float radius = (float) getBounds().height() / 2;
        paint.setColor(color);
        canvas.drawRoundRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, radius, radius, paint);
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // While disabled, the drawn color does not depend on checked, so no redraw is needed.
        if (!disabled) {
            invalidateSelf();
        }
    }
}
