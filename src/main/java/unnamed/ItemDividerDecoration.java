/*
 * RecyclerView decoration that reserves dividerHeight pixels below each row except the last and
 * paints a filled rectangle in that gap. getItemOffsets makes the room and onDraw fills it, so
 * both must use the same rule for which positions get a divider. The line runs from the list's
 * left padding plus paddingStart to the right padding edge.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height and colour under every row but the last, starting paddingStart
 * pixels from the list's left edge.
 */
public final class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final int paddingStart;
    /**
     * One anti-aliased fill paint, set up in the constructor and reused for every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemDividerDecoration(Context context, int dividerHeight, int color, int paddingStart) {
        this.dividerHeight = dividerHeight;
        this.paddingStart = paddingStart;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // Only the bottom offset is set. With 5 items, last is 4, so positions 0 to 3 get
        // dividerHeight and position 4 gets 0; a view whose position is not yet known gets no
        // space either.
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < last ? dividerHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingStart;
        int right = parent.getWidth() - parent.getPaddingRight();
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same skip rule as getItemOffsets, so a line is never drawn where no space was
            // reserved.
            if (position == RecyclerView.NO_POSITION || position >= last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, at the top of the gap made by
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
