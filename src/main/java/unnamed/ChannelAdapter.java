/*
 * Adapts a list of channel columns for a RecyclerView. Drag-to-reorder callbacks move entries in
 * the list, and the locked positions cannot be moved. The adapter keeps its own copy of the
 * ColumnList entries, and replaceItems swaps that copy for new content. When an item is bound, its
 * name colour depends on whether its index is locked. The view holder changes its background and
 * text colour while a drag is active and restores them when the drag ends.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.ColumnList;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理adapter
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> implements ProgressListener {

    public final Context context;

    public final LayoutInflater inflater;

    /**
     * A separate list owned by the adapter; later changes to the caller's list are not seen until
     * replaceItems is called.
     */
    public final List<ColumnList> items = new ArrayList();

    /**
     * Indices that cannot be dragged and are drawn in the column_timeviews colour. This must be
     * non-null, because contains is called on it without a check.
     */
    public List<Integer> lockedPositions;

    public ChannelAdapter(Context context, List<ColumnList> items, List<Integer> lockedPositions) {
        this.context = ContextUtils.wrap(context);
        this.inflater = LayoutInflater.from(this.context);
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.lockedPositions = lockedPositions;
    }

    public void replaceItems(List<ColumnList> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
 @Override
    public void onProgress(int fromPosition, int toPosition)
    {
        // A move is refused if either end is locked. For example, with locked [0, 1], dragging
        // from 3 to 1 does nothing, so locked items keep their indices.
        if ((this.lockedPositions.contains(Integer.valueOf(fromPosition)) ) || (this.lockedPositions.contains(Integer.valueOf(toPosition)) )) {
            return;
        }
        // Remove, then insert at the target index. For example, with [A, B, C, D] and a move from
        // 1 to 3, removing gives [A, C, D] and inserting gives [A, C, D, B].
        ColumnList column = this.items.get(fromPosition);
        this.items.remove(fromPosition);
        this.items.add(toPosition, column);
        // Tells RecyclerView about this single move so it can animate it instead of rebinding
        // every row.
        notifyItemMoved(fromPosition, toPosition);
    }

    public List<ColumnList> getItems() {
        return items;
    }

    public void bindItem(ChannelViewHolder holder, int position) {
        ColumnList column = items.get(position);
        // Locking is by current index, not by item, so a locked index keeps the grey colour
        // whatever column is at it.
        if(lockedPositions.contains(position)){
            holder.nameView.setTextColor(context.getColor(R.color.column_timeviews));
        }else{
            holder.nameView.setTextColor(context.getColor(R.color.black));
        }
        holder.nameView.setText(column.getName().getDesc());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_channelmanager, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public static final class ChannelViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public TextView nameView;

        public LinearLayoutCompat channelLayout;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.channel_name);
            channelLayout = itemView.findViewById(R.id.linear_channel);
        }

        /**
         * Called when a drag ends; restores the normal background and black text that
         * onItemSelected changed.
         */
        @Override
        public void onItemClear() {
            nameView.setBackgroundResource(R.drawable.roundbtn_normal);
            nameView.setTextColor(itemView.getContext().getColor(R.color.black));
        }

        @Override
        public void onItemSelected() {
            nameView.setBackgroundResource(R.drawable.roundbtn_shallowselect);
            nameView.setTextColor(itemView.getContext().getColor(R.color.colorPrimary));
        }
    }
}
