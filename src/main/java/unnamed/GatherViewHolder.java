/*
 * Binds one gathering card. Its five views are looked up once in the constructor, and each item
 * fills them through the card helpers of ColumnCardViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

/**
 * A scientific gathering card: cover, title, the gathering's time span, its region and whether
 * it has not started, is ongoing or has ended.
 */
public class GatherViewHolder extends ColumnCardViewHolder {
    public final AppCompatImageView gatherCover;
    public final AppCompatTextView gatherTitle;
    public final AppCompatTextView gatherTime;
    public final AppCompatTextView gatherRegion;
    public final AppCompatTextView gatherState;

    public GatherViewHolder(View itemView) {
        super(itemView);
        this.gatherCover = (AppCompatImageView) itemView.findViewById(R.id.gather_cover);
        this.gatherTitle = (AppCompatTextView) itemView.findViewById(R.id.gather_title);
        this.gatherTime = (AppCompatTextView) itemView.findViewById(R.id.gather_time);
        this.gatherRegion = (AppCompatTextView) itemView.findViewById(R.id.gather_region);
        this.gatherState = (AppCompatTextView) itemView.findViewById(R.id.gather_state);
    }

    @Override
    public void bindCard(Context context, RecommendActivityList item, int position) {
        bindCover(context, gatherCover, item);
        bindTitle(context, gatherTitle, false, item);
        applyTitleColors(item, gatherTitle, context, null);
        bindTimeSpan(context, gatherTime, item);
        bindOptionalText(gatherRegion, item.getRegionName());
        // The ongoing and ended cases use the home activity strings passed here.
        bindState(gatherState, item, R.string.home_activity_ongoing, R.string.home_activity_ended);
        // Runs after the title and its colours are bound, so size 16 is what the title ends with,
        // whatever those earlier calls set.
        TextSizeUtils.setTextSize(gatherTitle, 16.0f);
    }
}
