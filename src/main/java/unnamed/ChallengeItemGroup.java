package unnamed;

import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeListener;
import com.huawei.chaspark.ui.main.home.challenge.TechnicalChallengeViewModel2;

public final class ChallengeItemGroup extends ItemDelegate {
    public ChallengeItemGroup(ItemPlayer itemPlayer, ChallengeListener listener) {
        super();
        KotlinChecks.checkNotNullParameter(itemPlayer, "itemPlayer");
        addChildItemView(new TechnicalChallengeShineAdapter(itemPlayer, listener));
        addChildItemView(new ChallengeAdditionalItem());
    }

    /**
     * Only checks its arguments; the child item views do the binding.
     */
    public void bindItem(CachedViewHolder holder, TechnicalChallengeViewModel2.InterestItem item, int i) {
        KotlinChecks.checkNotNullParameter(holder, "holder");
        KotlinChecks.checkNotNullParameter(item, "item");
    }

    @Override // unnamed.ItemDelegate
    public int getLayoutId() {
        return 0;
    }

    @Override // unnamed.ItemDelegate
    public void onBindViewHolder(CachedViewHolder cachedViewHolder, Object obj, int i) {
        bindItem(cachedViewHolder, (TechnicalChallengeViewModel2.InterestItem) obj, i);
    }
}
