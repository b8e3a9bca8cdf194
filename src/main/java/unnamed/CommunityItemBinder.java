/*
 * Binds a row holding a horizontal RecyclerView of community cards, with card size and spacing
 * derived from the screen width.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.utilsecond.Utils;

public final class CommunityItemBinder extends ItemDelegate {
    public void bindItem(@NonNull DelegateViewHolder holder, CommunityListItem item, int position) {
        RecyclerView rvCommunityList = holder.getView(R.id.rv_community_list);
        if ((rvCommunityList != null) ) {
            rvCommunityList.setLayoutManager(new LinearLayoutManager(rvCommunityList.getContext(), RecyclerView.HORIZONTAL, false));

            CardLayoutManager.Config touchCardLayoutConfig = new CardLayoutManager.Config();
            // Usable width is the screen width minus two 8dp gaps and one 24dp margin; e.g. 1080px
            // at 3px per dp gives 1080 - 48 - 72 = 960.
            int screenWidth = (int) (Utils.getScreenWidth() - DensityUtils.dp2px(rvCommunityList.getContext(), 8f) * 2 - DensityUtils.dp2px(rvCommunityList.getContext(), 24f));
            // Fits two and a half cards across and keeps width to height at 1.7714286, so 960
            // gives a width of 384 and, after truncation, a height of 216.
            int cardWidth = (int) (screenWidth / 2.5f);
            int cardHeight = (int) (cardWidth / 1.7714286f);
            touchCardLayoutConfig.cardWidth = cardWidth;
            touchCardLayoutConfig.cardHeight = cardHeight;
            touchCardLayoutConfig.margin = DensityUtils.dp2px(rvCommunityList.getContext(), 24f);
            touchCardLayoutConfig.spacing = DensityUtils.dp2px(rvCommunityList.getContext(), 8f);
            rvCommunityList.getContext();
            // always ends with a NullPointerException
            throw null;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_layout;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, Object item, int position) {
        CastChecks.check(item);
        bindItem(holder, (CommunityListItem) item, position);
    }
}
