/*
 * Adapter delegate that takes interest items whose column type is "shine" and renders them with
 * the puzzle_shine_list_item layout. The delegating list asks isForViewType for each item.
 * onBindViewHolder then casts the object and wraps the row view in a ShineViewHolder, which binds
 * it using the stored ItemPlayer.
 */
package unnamed;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeListener;
import com.huawei.chaspark.ui.main.home.challenge.ShineViewHolder;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2;

public final class TechnicalChallengeShineAdapter extends ItemDelegate
{
    public final ItemPlayer itemPlayer;

    public TechnicalChallengeShineAdapter(ItemPlayer itemPlayer, ChallengeListener challengeListener)
    {
        super();

        this.itemPlayer = itemPlayer;
    }

    public boolean isShineItem(TechnicalChallengeViewModel2.InterestItem interestItem, int index)
    {
        return "shine".equals(interestItem.getColumnType());
    }

    public void bindShineItem(DelegateViewHolder holder, TechnicalChallengeViewModel2.InterestItem item, int position)
    {
        // A new ShineViewHolder wraps the row view on every bind.
        ShineViewHolder shineViewHolder = new ShineViewHolder(holder.itemView);
        // Passes null as the second argument and a fixed source label string.
        shineViewHolder.bind(item, null, itemPlayer, position, "点击感兴趣列表");
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.puzzle_shine_list_item;
    }

    @Override
    public boolean isForViewType(Object object, int index)
    {
        // The cast expects every item offered to this delegate to be an InterestItem; any other
        // type throws ClassCastException.
        return isShineItem((TechnicalChallengeViewModel2.InterestItem) object, index);
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, Object object, int index)
    {
        bindShineItem(holder, (TechnicalChallengeViewModel2.InterestItem) object, index);
    }
}
