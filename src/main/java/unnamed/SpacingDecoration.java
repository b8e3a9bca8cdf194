/*
 * Reserves a bottom gap for every row but the last in getItemOffsets. onDraw paints a rectangle in
 * those same gaps, using the same last-row rule, when the color is not fully transparent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of spacePx below every row of a vertical list except the last, and fills the gap
 * with color (when not transparent), inset by insetPx on both sides.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacePx;
    private final int insetPx;
    private final Paint paint = new Paint();

    public SpacingDecoration(Context context, int spacePx, int color, int insetPx) {
        this.spacePx = spacePx;
        this.insetPx = insetPx;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Item count comes from the RecyclerView state, so the last row is judged against the
        // count being laid out. For example, with 5 items, rows 0 to 3 get spacePx below them and
        // row 4 gets none. A view without a position gets no gap.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, spacePx);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn for a fully transparent color or a zero or negative gap.
        if (Color.alpha(paint.getColor()) == 0 || spacePx <= 0) {
            return;
        }
        // The line spans the list's inner width minus insetPx on each side. For example, width
        // 400, padding 0 and inset 16 draw from 16 to 384.
        int left = parent.getPaddingLeft() + insetPx;
        int right = parent.getWidth() - parent.getPaddingRight() - insetPx;
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            // Adding translationY makes the filled gap follow a row while it animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + spacePx, paint);
        }
    }
}
