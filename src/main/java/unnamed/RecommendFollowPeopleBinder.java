/*
 * Binds a RecommendFollowPeople row by filling its nested horizontal RecyclerView with a
 * FollowAdapter over the item's people. The context and listener given at construction go to every
 * adapter it creates, so follow and close taps from any row reach the same listener.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendFollowPeople;

/**
 * Draws the people-to-follow row shown to users who follow nobody: the recommended people side by
 * side, each with a follow button and a close button.
 */
public final class RecommendFollowPeopleBinder extends ItemDelegate<RecommendFollowPeople> {
    public final Context context;
    public final FollowAdapter.FollowActionListener listener;

    public RecommendFollowPeopleBinder(Context context, FollowAdapter.FollowActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_recommend_people;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, RecommendFollowPeople item, int position) {
        RecyclerView list = holder.itemView.findViewById(R.id.recycler_recommend_people);
        // A recycled row already has a layout manager, so one is set only on the first bind and
        // never replaced.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        // A new adapter is attached on every bind, so the nested list always shows the people of
        // the item just bound.
        list.setAdapter(new FollowAdapter(context, listener, item.getList()));
    }
}
