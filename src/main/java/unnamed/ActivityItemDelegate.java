/*
 * Renders one home row as a nested horizontal RecyclerView. The outer delegate takes an
 * ActivityItemData and builds a MultiTypeAdapter that maps each RecommendActivityList to
 * ActivityCardDelegate. The card delegate then fills in the cover and title and forwards taps to
 * RecommendLinkManager.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

/**
 * Draws the "homeActivity" slot of the home hot page: its activities in one horizontal list; a tap
 * opens the activity.
 */
public final class ActivityItemDelegate extends ItemDelegate<ActivityItemData> {
    @Override
    public int getLayoutId() {
        return R.layout.item_home_activity;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, ActivityItemData item, int position) {
        RecyclerView list = (RecyclerView) holder.itemView.findViewById(R.id.activity_list);
        // The holder's RecyclerView is reused when rows are recycled, so the horizontal layout
        // manager is attached only on the first bind.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(holder.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        // A new adapter is built and set on every bind, which replaces whatever list the recycled
        // row showed before.
        MultiTypeAdapter adapter = MultiTypeAdapter.create()
                .register(RecommendActivityList.class, new ActivityCardDelegate());
        adapter.setItems(item.getActivities());
        list.setAdapter(adapter);
    }

    /**
     * One activity card: cover and title.
     */
    public static final class ActivityCardDelegate extends ItemDelegate<RecommendActivityList> {
        @Override
        public int getLayoutId() {
            return R.layout.item_home_activity_card;
        }

        @Override
        public void onBindViewHolder(DelegateViewHolder holder, RecommendActivityList item, int position) {
            TextView title = (TextView) holder.itemView.findViewById(R.id.activity_title);
            ImageView cover = (ImageView) holder.itemView.findViewById(R.id.activity_cover);
            title.setText(item.getTitle());
            Glide.with(cover).load(item.getCoverIfValidate()).into(cover);
            // The listener captures this card's position within the row and its item at bind time.
            // It passes both to openRecommendActivity along with the fixed source string
            // app_picked_function.
            holder.itemView.setOnClickListener(v -> RecommendLinkManager.getInstance()
                    .openRecommendActivity(v.getContext(), "app_picked_function", position, item));
        }
    }
}
