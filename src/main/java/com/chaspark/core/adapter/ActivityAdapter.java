/*
 * Holds its own copy of the activity list, taken at construction, and inflates one card layout per
 * row. Binding fills the cover through ImageLoader and the title from the item at that position.
 * Clicks are wired at bind time and passed to the optional listener. Nothing here changes the list
 * after construction, so the row count is fixed by the data passed in.
 */
package com.chaspark.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * The recommend page's related activities, side by side: each card shows the activity's cover and
 * title; a tap reports the activity and its position.
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityHolder> {
    public final Context context;
    public final OnItemClickListener listener;
    /**
     * Filled only in the constructor; a null list gives an adapter with no rows.
     */
    public final List<RecommendActivityList> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(RecommendActivityList data, int position);
    }

    public ActivityAdapter(Context context, OnItemClickListener listener, List<RecommendActivityList> data) {
        this.context = context;
        this.listener = listener;
        if (data != null) {
            items.addAll(data);
        }
    }

    @NonNull
    @Override
    public ActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_activity_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityHolder holder, int position) {
        RecommendActivityList item = items.get(position);
        ImageLoader.getInstance().load(context, item.getAppCover(), holder.coverView);
        holder.titleView.setText(item.getTitle());
        // The item is captured per bind, so a rebound holder replaces the listener and never
        // reports a stale item.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at click time rather than captured at bind, so it stays
                // right if rows moved after binding; it can be RecyclerView.NO_POSITION when the
                // holder is no longer bound.
                listener.onItemClick(item, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ActivityHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView titleView;

        public ActivityHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.activity_cover);
            titleView = itemView.findViewById(R.id.activity_title);
        }
    }
}
