/*
 * Adds a left offset to every item of a horizontal RecyclerView.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: the first item starts spaceHead from the edge, every later item
 * space after the one before it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spaceHead;

    public SpaceItemDecoration(int space, int spaceHead) {
        this.space = space;
        this.spaceHead = spaceHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only adapter position 0 uses spaceHead. A view with no adapter position (-1) counts as a
        // later item. For example, space 8 and spaceHead 16 give offsets 16, 8, 8 and so on.
        outRect.set(position == 0 ? spaceHead : space, 0, 0, 0);
    }
}
