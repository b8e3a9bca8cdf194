package unnamed;

import android.content.Context;

import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.List;

/**
 * The hotspot page's list: the rows of BriefingMinutesAdapter (each row's play button bound to the
 * page's player), with or without the column title.
 */
public class ActivityListAdapter extends BriefingMinutesAdapter {
    public ActivityListAdapter(List<RecommendActivityList> listData, boolean showTitle, int viewType,
                               Context context, String tag, ItemPlayer player) {
        super(listData, viewType, context, tag, player);
        this.showTitle = showTitle;
    }
}
