/*
 * Drives ItemTouchHelper for ColumnSortAdapter through the subclass's canDrag. getMovementFlags
 * decides which rows can be picked up, and onMove decides which moves are accepted. An accepted
 * move is applied to the adapter's draft order.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder rules of the column sheet: a long press drags a column in any direction, a column
 * for which canDrag is false neither moves nor gives up its place, and nothing is swiped away.
 */
public abstract class ColumnDragCallback extends ItemTouchHelper.Callback {

    public abstract boolean canDrag(RecyclerView.ViewHolder viewHolder);

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!canDrag(viewHolder)) {
            // No flags means the row cannot be picked up at all.
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Checking the target as well keeps a fixed column from being pushed aside when another
        // row passes over it. Any adapter other than ColumnSortAdapter refuses the move.
        if (!canDrag(target) || !(recyclerView.getAdapter() instanceof ColumnSortAdapter)) {
            return false;
        }
        ((ColumnSortAdapter) recyclerView.getAdapter())
                .moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // True tells ItemTouchHelper the move took place; moveItem ignores NO_POSITION (-1) and
        // out-of-range positions.
        return true;
    }

    /**
     * Left empty because swiping is disabled.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
