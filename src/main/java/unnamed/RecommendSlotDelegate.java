/*
 * Binds a BaseRecommend slot. It sets the slot title, then gives the nested vertical list a fresh
 * MultiTypeAdapter in which ActivityCardDelegate draws each RecommendActivityList content.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;

/**
 * Draws one recommendation slot of the home hot page (live, community, collections, insights):
 * the slot title, then its contents; a tap on a content opens it.
 */
public final class RecommendSlotDelegate extends ItemDelegate<BaseRecommend> {
    @Override
    public int getLayoutId() {
        return R.layout.item_home_slot;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(DelegateViewHolder holder, BaseRecommend item, int position) {
        TextView title = holder.itemView.findViewById(R.id.slot_title);
        RecyclerView list = holder.itemView.findViewById(R.id.slot_list);
        // The slot title object's description is used first. The slot name is used only when there
        // is no slot title object.
        String slotTitle = item.getSlotTitle() != null ? item.getSlotTitle().getDesc() : item.getName();
        // Null or empty text becomes an empty string, so a recycled row never keeps the previous
        // slot's title.
        title.setText(TextUtils.isEmpty(slotTitle) ? "" : slotTitle);
        // The layout manager is set only once per recycled view, but a fresh adapter is still
        // built on every bind.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(holder.getContext()));
        }
        // Only RecommendActivityList has a delegate registered in this adapter.
        MultiTypeAdapter adapter = MultiTypeAdapter.create()
                .register(RecommendActivityList.class, new ActivityItemDelegate.ActivityCardDelegate());
        adapter.setItems(item.getContents());
        list.setAdapter(adapter);
    }
}
