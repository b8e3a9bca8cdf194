/*
 * RecyclerView adapter over a private copy of the hot-search list. setData replaces the copy and
 * redraws everything, each bind fills the rank and the words, and taps go to the listener that is
 * set at the time of the tap.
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
import com.huawei.chaspark.bean.HotSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search grid: each row shows its rank and the recommended words; a tap reports the entry.
 */
public final class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.HotSearchHolder> {
    private final LayoutInflater inflater;
    /**
     * An owned copy of the caller's list, so later changes to that list do not reach the adapter
     * until setData is called again.
     */
    private final List<HotSearch> items = new ArrayList<>();
    private OnItemClickListener<HotSearch> onItemClickListener;

    public HotSearchAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list empties the grid. notifyDataSetChanged rebinds every row rather than animating
     * the changes.
     */
    public void setData(List<HotSearch> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<HotSearch> listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public HotSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotSearchHolder(inflater.inflate(R.layout.search_hot_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotSearchHolder holder, int position) {
        HotSearch item = items.get(position);
        // The rank is 1-based from the bound position, so the item at position 0 shows "1".
        holder.rankView.setText(String.valueOf(position + 1));
        holder.titleView.setText(item.getRecommendedWords());
        // The lambda captures this row's item and reads the listener only when tapped. A listener
        // set after binding therefore still receives taps, and with none set a tap does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the rank and title views once per inflated row, so rebinding does not search the
     * view tree again.
     */
    public static final class HotSearchHolder extends RecyclerView.ViewHolder {
        public final TextView rankView;
        public final TextView titleView;

        public HotSearchHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
