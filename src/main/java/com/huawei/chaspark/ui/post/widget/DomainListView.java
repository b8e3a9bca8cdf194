/*
 * Shows domains as chips in a word-wrapping RecyclerView, each with a close icon that removes that
 * chip. The view owns its own list: setDomains copies the given entries into it and redraws
 * everything. The close-icon listener removes one entry at a time and reports the new size to the
 * count listener. One shared click listener serves every chip and finds the tapped chip through
 * the view holder stored as the close icon's tag during binding.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.widget.basewidget.WordWrapLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnItemCountChangeListener;
import unnamed.RoundedBackground;

public final class DomainListView extends RecyclerView {

    /**
     * Backing data for the adapter. The field is final, so the list is cleared and refilled rather
     * than replaced.
     */
    public final List<Domain> domains;

    /**
     * A single instance shared by every close icon.
     */
    public final RemoveClickListener clickListener;

    public final DomainAdapter adapter;

    public final LayoutInflater inflater;

    /**
     * Receives the remaining count after each chip removal; setDomains does not call it.
     */
    public OnItemCountChangeListener listener;

    public DomainListView(Context context) {
        this(context, null);
    }

    public DomainListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DomainListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        domains = new ArrayList<>();
        clickListener = new RemoveClickListener();
        adapter = new DomainAdapter();
        inflater = LayoutInflater.from(context);
        WordWrapLayoutManager layoutManager = new WordWrapLayoutManager();
        // Auto-measure lets the view fit its height to the chips when laid out with WRAP_CONTENT,
        // as DomainFieldView does.
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // With no item animator, removals and refreshes take effect without animation.
        setItemAnimator(null);
        // Runs only in the layout-editor preview, where ten numbered sample tags are filled in.
        if (isInEditMode()) {
            for (int i = 0; i < 10; i++) {
                Domain domain = new Domain();
                domain.domainName = "标签" + (i + 1);
                domains.add(domain);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final class RemoveClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // bindItem sets the tag to the holder, so the holder's position is read at click time
            // rather than captured when the item was bound.
            Object tag = v.getTag();
            if (tag instanceof DomainViewHolder) {
                int position = ((DomainViewHolder) tag).getBindingAdapterPosition();
                // getBindingAdapterPosition returns -1 (NO_POSITION) when the holder is not bound
                // to a current position, and the upper bound rejects stale positions. In either
                // case the tap does nothing.
                if (position >= 0 && position < DomainListView.this.domains.size()) {
                    // Removing the entry and then calling notifyItemRemoved keeps the adapter's
                    // count in step with the list. For example, removing position 1 of 3 leaves 2
                    // items, and the former position 2 moves to 1.
                    DomainListView.this.domains.remove(position);
                    DomainListView.this.adapter.notifyItemRemoved(position);
                    OnItemCountChangeListener countListener = DomainListView.this.listener;
                    if (countListener != null) {
                        countListener.onItemCountChanged(DomainListView.this.domains.size());
                    }
                }
            }
        }
    }

    public final class DomainAdapter extends Adapter<DomainViewHolder> {
        public void bindItem(DomainViewHolder viewHolder, int position) {
            Domain domain = DomainListView.this.domains.get(position);
            viewHolder.nameView.setText(domain.domainName);
            // The tag and listener are set again on every bind because recycled holders move
            // between positions.
            viewHolder.closeView.setTag(viewHolder);
            viewHolder.closeView.setOnClickListener(DomainListView.this.clickListener);
        }

        @Override
        public DomainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, so RecyclerView adds the item view itself.
            View itemView = DomainListView.this.inflater.inflate(R.layout.post_field_list_item_layout, parent, false);
            // Each item gets its own background object, filled with the grey button color.
            final RoundedBackground background = new RoundedBackground();
            background.setColor(itemView.getContext().getColor(R.color.btn_grey));
            itemView.findViewById(R.id.layout_container).setBackground(background);
            return new DomainViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return DomainListView.this.domains.size();
        }

        @Override
        public void onBindViewHolder(DomainViewHolder holder, int position) {
            bindItem(holder, position);
        }
    }

    public final class DomainViewHolder extends ViewHolder {
        public final TextView nameView;
        public final ImageView closeView;

        public DomainViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            closeView = itemView.findViewById(R.id.iv_close);
        }
    }

    /**
     * Returns the owned list itself, not a copy.
     */
    public List<Domain> getDomainList() {
        return domains;
    }

    public void setDomains(List<Domain> data) {
        this.domains.clear();
        // Null or empty input leaves the list cleared. The adapter is still notified, so the old
        // chips disappear.
        if (data != null && data.size() > 0) {
            this.domains.addAll(data);
        }
        this.adapter.notifyDataSetChanged();
    }

    public void setListener(OnItemCountChangeListener listener) {
        this.listener = listener;
    }
}
