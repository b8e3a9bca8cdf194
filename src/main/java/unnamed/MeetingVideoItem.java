/*
 * Read-only view of a meeting video as MeetingVideoViewHolder binds it; the column type and
 * content id together choose and fill the detail page address.
 */
package unnamed;

import com.huawei.chaspark.bean.ContentCreator;

/**
 * A video of the academic meeting column as its list row shows it.
 */
public interface MeetingVideoItem {
    String getColumnType();

    String getContentId();

    long getCreateTime();

    ContentCreator getCreator();

    int getDuration();

    String getTitle();

    String getVideoCover();

    String getViews();

    boolean isEssence();

    boolean isHotRecommend();

    boolean isRecommendTag();

    boolean isShowEssence();

    boolean isShowHot();
}
