/*
 * Backs the column sheet's RecyclerView with a private working list. Rows are bound from that
 * list, and ColumnDragCallback moves entries in it through moveItem. getColumns copies it out when
 * the order is to be kept.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.ColumnList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The columns of the home column sheet in their draft order. The pinned positions are shown
 * disabled; the others are reordered by dragging. The caller's list is copied, so the draft does
 * not touch the live tabs until it is read back with getColumns.
 */
public class ColumnSortAdapter extends RecyclerView.Adapter<ColumnSortAdapter.ColumnViewHolder> {
    public final Context context;
    public final List<Integer> pinnedPositions;
    public final List<ColumnList> columns = new ArrayList<>();

    public ColumnSortAdapter(Context context, List<ColumnList> columns, List<Integer> pinnedPositions) {
        this.context = context;
        // A null pinned list becomes empty; a given list is kept by reference, not copied.
        this.pinnedPositions = pinnedPositions == null ? new ArrayList<>() : pinnedPositions;
        if (columns != null) {
            this.columns.addAll(columns);
        }
    }

    public void setColumns(List<ColumnList> columns) {
        this.columns.clear();
        if (columns != null) {
            this.columns.addAll(columns);
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public List<ColumnList> getColumns() {
        // Returns a copy, so later drags do not change the list the caller holds.
        return new ArrayList<>(columns);
    }

    public void moveItem(int from, int to) {
        // Out-of-range or equal positions change nothing and send no notification; this also drops
        // the -1 positions a drag can report.
        if (from < 0 || to < 0 || from >= columns.size() || to >= columns.size() || from == to) {
            return;
        }
        // Adjacent swaps shift the rows in between by one, so the row moves rather than trading
        // places: moving from 1 to 3 turns [A, B, C, D] into [A, C, D, B].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(columns, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(columns, i, i - 1);
            }
        }
        // One move notification matches that shift, so the row animates into its new slot.
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_column_sort, parent, false);
        return new ColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
        ColumnList column = columns.get(position);
        holder.nameView.setText(column.getName() == null ? "" : column.getName().getDesc());
        // The disabled state follows the position, not the column: whatever sits at a pinned index
        // is shown disabled.
        holder.nameView.setEnabled(!pinnedPositions.contains(position));
    }

    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_column_name);
        }
    }
}
