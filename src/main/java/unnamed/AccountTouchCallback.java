/*
 * An ItemTouchHelper.Callback for the account list. While dragEnabled is set, a long press starts
 * an up or down drag, and each step swaps two rows through AccountAdapter.moveItem. Swipes are off
 * in all cases. Turning dragging off stops new drags and refuses further moves of a drag already
 * under way.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch rules of the account list in the identity dialog: rows can be reordered by a long-press
 * drag while dragging is enabled, and never swiped away.
 */
public class AccountTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Starts enabled, and the caller turns it off through setDragEnabled.
     */
    private boolean dragEnabled = true;

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // No swipe directions are passed, which matches isItemViewSwipeEnabled.
        int dragFlags = dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // A different adapter is never moved, and false tells ItemTouchHelper the rows stayed put.
        if (!dragEnabled || !(recyclerView.getAdapter() instanceof AccountAdapter)) {
            return false;
        }
        ((AccountAdapter) recyclerView.getAdapter())
                .moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // Returning true tells ItemTouchHelper the move was made, so it goes on tracking the drag.
        return true;
    }

    /**
     * Never called, since swipes are disabled.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
