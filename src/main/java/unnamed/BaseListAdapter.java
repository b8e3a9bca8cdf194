/*
 * Adapts one mutable list of rows to a RecyclerView. Subclasses create holders in
 * createItemHolder, and binding is dispatched by holder type. A click listener then reports the
 * row to the optional OnItemClickListener. setData and addData change the list and notify the
 * view, while setItems changes it silently for callers that dispatch updates themselves.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list of rows of any type. Subclasses build the holder for each
 * view type; a row click is reported with the row and the clicked view.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Object> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        // Order matters when a holder implements more than one of these types: the first match
        // binds it and the rest are skipped. A holder that matches none is left unbound but still
        // gets the click listener.
        if (holder instanceof SearchItemHolder) {
            ((SearchItemHolder) holder).bindAt(position, item);
        } else if (holder instanceof ItemBinder) {
            ((ItemBinder) holder).bind(position, item);
        } else if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindItem(holder.itemView.getContext(), item, position);
        }
        // The listener captures the item bound now and is replaced on every bind, so a recycled
        // view always reports its latest row.
        holder.itemView.setOnClickListener(view -> onItemClicked(item, view));
    }

    public void onItemClicked(Object item, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List<Object> getData() {
        return items;
    }

    /**
     * Replaces the rows and redraws the list; null empties it.
     */
    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A full redraw, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public void addData(List<?> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Example: with 10 rows and a page of 5, start is 10 and positions 10 to 14 are announced
        // as inserted.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Replaces the rows without notifying; for a differ that dispatches the changes itself.
     */
    public void setItems(List<?> data) {
        // Notifying nothing here is deliberate. The caller must dispatch the changes, or the view
        // will show rows that no longer match the list.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Object data, Object extra);
    }

    /**
     * A holder that binds one row given its position and data.
     */
    public interface ItemBinder {
        void bind(int position, Object item);
    }
}
