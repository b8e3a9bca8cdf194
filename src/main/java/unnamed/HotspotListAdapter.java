/*
 * Works the same way as the hot search grid, but over hotspots and with a listener fixed at
 * construction. setItems copies and redraws, each bind shows the rank and title, and a tap reports
 * the item together with its current adapter position.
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
import com.huawei.chaspark.bean.AcademicHotspot;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotspot page's hot list: each row shows its rank and the hotspot's title; a tap reports the
 * hotspot and its position.
 */
public class HotspotListAdapter extends RecyclerView.Adapter<HotspotListAdapter.HotspotHolder> {
    public final LayoutInflater inflater;
    /**
     * Filled by copying setItems' argument. The list is public, so changes made directly to it
     * need a notify call before they appear.
     */
    public final List<AcademicHotspot> items = new ArrayList<>();
    /**
     * May be null, in which case taps are ignored.
     */
    public final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(AcademicHotspot hotspot, int position);
    }

    public HotspotListAdapter(Context context, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setItems(List<AcademicHotspot> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotspotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotspotHolder(inflater.inflate(R.layout.search_hot_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotspotHolder holder, int position) {
        AcademicHotspot item = items.get(position);
        // The rank shown is position + 1 and is fixed at bind time.
        holder.rankView.setText(String.valueOf(position + 1));
        holder.titleView.setText(item.getTitle());
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time, so after rows move it can differ from the one
                // the rank was drawn from. It is RecyclerView.NO_POSITION (-1) if the row is no
                // longer bound to this adapter.
                listener.onItemClick(item, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class HotspotHolder extends RecyclerView.ViewHolder {
        public final TextView rankView;
        public final TextView titleView;

        public HotspotHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
