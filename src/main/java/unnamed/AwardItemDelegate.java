/*
 * Binds one spark-award row. Each bind wraps the row view in a new ChallengeViewHolder and passes
 * it the item, its position and the click type.
 */
package unnamed;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeViewHolder;
import com.huawei.chaspark.ui.main.home.challenge.SparkAwardViewModel;

/**
 * Row of the spark-award list: shows one award through ChallengeViewHolder; the click source label
 * given at construction is passed on for click tracking.
 */
public final class AwardItemDelegate extends ItemDelegate<SparkAwardViewModel.AwardItem> {
    /**
     * Fixed for this delegate, so every row it binds reports the same click source.
     */
    public final String clickType;

    public AwardItemDelegate(String clickType) {
        this.clickType = clickType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.races_recycler_item_selected_challenge;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, SparkAwardViewModel.AwardItem item, int position) {
        new ChallengeViewHolder(holder.itemView).bindItem(item, position, clickType);
    }
}
