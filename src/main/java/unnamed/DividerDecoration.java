/*
 * Draws divider lines for a RecyclerView laid out in a line. For each row, getItemOffsets reserves
 * size pixels below it (vertical) or to its right (horizontal), and onDraw paints a rectangle into
 * that same gap, so the two methods have to agree on which rows get a line. hasDivider answers
 * that for both, using the adapter position and showLastDivider. Any orientation other than
 * LinearLayoutManager.VERTICAL is drawn as horizontal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line between the rows of a list, under each row for a vertical list and after each
 * row for a horizontal one; the line starts paddingStart pixels in. The last row gets a line only
 * when showLastDivider is set.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int paddingStart;
    public final int size;
    /**
     * One paint is shared by every line; setColor changes it, and the new colour shows the next
     * time the list draws.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean showLastDivider = true;

    public DividerDecoration(Context context, int orientation) {
        // Uses the default colour and no inset.
        this(context, orientation, 0x14000000, 0);
    }

    public DividerDecoration(Context context, int orientation, int color, int paddingStart) {
        this.orientation = orientation;
        this.paddingStart = paddingStart;
        // Half a density-independent pixel, rounded, and never less than one pixel. Density 3.0
        // gives round(1.5)=2 px, density 1.0 gives round(0.5)=1 px, and density 0.75 gives
        // round(0.375)=0, which is raised to 1.
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    /**
     * A child with no adapter position (NO_POSITION, for example a row being removed) gets no
     * line. Otherwise a row gets one if showLastDivider is set or it is not the last item: with 5
     * items, position 4 fails 4 < 4, so it gets a line only when showLastDivider is true.
     */
    private boolean hasDivider(RecyclerView parent, View child, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return showLastDivider || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        if (!hasDivider(parent, view, state)) {
            // The rect is cleared, not left alone, so a row that had a line before loses its gap.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts paddingStart pixels inside the list's left padding and runs to
                // the right padding. The top is the child's bottom plus its bottom margin, so the
                // line fills the gap that getItemOffsets reserved.
                int left = parent.getPaddingLeft() + paddingStart;
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(left, top, right, top + size, paint);
            } else {
                // The same as the vertical case turned on its side: the line runs from top padding
                // plus paddingStart to the bottom padding, just past the child's right margin.
                int top = parent.getPaddingTop() + paddingStart;
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, top, left + size, bottom, paint);
            }
        }
    }
}
