/*
 * Binds a topic card through the shared ColumnCardViewHolder helpers, then sizes every text by the
 * reader's text scale. The title is 16 dp; the domain, time and view count are 12 dp.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

/**
 * A topic card: title with its icons, the topic's domain, when it was created and its view
 * count.
 */
public class TopicsViewHolder extends ColumnCardViewHolder {
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvName;
    public final AppCompatTextView tvTime;
    public final AppCompatTextView tvViewCount;

    public TopicsViewHolder(View itemView) {
        super(itemView);
        this.tvTitle = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
        this.tvName = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
        this.tvTime = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
        this.tvViewCount = (AppCompatTextView) itemView.findViewById(R.id.tv_view_count);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindTitle(context, tvTitle, false, item);
        applyTitleColors(item, tvTitle, context, null);
        bindOptionalText(tvName, item.getTopicsDomainName());
        bindPublishTime(context, tvTime, item);
        bindViews(context, tvViewCount, item);
        // Sizing comes after all binding. At scale 1.5 and density 2.0 the title is 16 × 2 × 1.5 =
        // 48 px and the smaller texts 36 px.
        TextSizeUtils.applyTextSize(tvTitle, 16);
        TextSizeUtils.applyTextSize(tvName, 12);
        TextSizeUtils.applyTextSize(tvTime, 12);
        TextSizeUtils.applyTextSize(tvViewCount, 12);
    }
}
