/*
 * Groups two child item views, a TechnicalChallengeShineAdapter and a ChallengeAdditionalItem,
 * under one delegate for InterestItem entries. The group itself binds nothing and returns layout
 * id 0.
 */
package unnamed;

import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeListener;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2;

import kotlin.jvm.internal.Intrinsics;

public final class ChallengeItemGroup extends ItemDelegate {
    public ChallengeItemGroup(ItemPlayer itemPlayer, ChallengeListener listener) {
        super();
        Intrinsics.checkNotNullParameter(itemPlayer, "itemPlayer");
        // Children are added in this order, and the item player and listener go only to the first.
        addChildItemView(new TechnicalChallengeShineAdapter(itemPlayer, listener));
        addChildItemView(new ChallengeAdditionalItem());
    }

    public void bindItem(DelegateViewHolder holder, TechnicalChallengeViewModel2.InterestItem item, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder cachedViewHolder, Object item, int position) {
        // The item must be an InterestItem, or the cast throws ClassCastException.
        bindItem(cachedViewHolder, (TechnicalChallengeViewModel2.InterestItem) item, position);
    }
}
