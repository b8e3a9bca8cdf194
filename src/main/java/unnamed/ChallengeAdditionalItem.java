/*
 * Delegate for interested-list rows whose column is not a spark. It inflates puzzle_list_item and
 * binds each row through a new ChallengeItemViewHolder, passing a fixed label string for click
 * reporting.
 */
package unnamed;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeItemViewHolder;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2;

/**
 * A row of the interested list that is no spark: drawn as a puzzle row, a click opens the puzzle
 * page.
 */
public final class ChallengeAdditionalItem extends ItemDelegate<TechnicalChallengeViewModel2.InterestItem> {
    @Override
    public int getLayoutId() {
        return R.layout.puzzle_list_item;
    }

    @Override
    public boolean isForViewType(TechnicalChallengeViewModel2.InterestItem item, int position) {
        // Every column type other than "shine", including null, is taken by this delegate.
        return !"shine".equals(item.getColumnType());
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, TechnicalChallengeViewModel2.InterestItem item, int position) {
        new ChallengeItemViewHolder(holder.itemView).bind(item, null, position, "点击感兴趣列表");
    }
}
