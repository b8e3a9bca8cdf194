/*
 * Binds one page of the recommended-items banner. Each page inflates item_banner_image and loads
 * the item's app cover through the shared ImageLoader. The title is shown only when the adapter
 * was built with showTitle set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Banner page of a recommended item: its app cover, and its title when showTitle is set.
 */
public class BannerItemAdapter extends BaseBannerAdapter<RecommendActivityList> {
    private final Context context;

    private final boolean showTitle;

    public BannerItemAdapter(Context context, boolean showTitle) {
        this.context = context;
        this.showTitle = showTitle;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_image;
    }

    @Override
    protected void bindData(BaseViewHolder<RecommendActivityList> holder, RecommendActivityList data, int position,
            int pageSize) {
        ImageView cover = holder.findViewById(R.id.iv_banner_cover);
        ImageLoader.getInstance().load(context, data.getAppCover(), cover);
        TextView title = holder.findViewById(R.id.tv_banner_title);
        // GONE rather than INVISIBLE frees the title's space when titles are off. The text is set
        // only when the title is shown.
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (showTitle) {
            title.setText(data.getTitle());
        }
    }
}
