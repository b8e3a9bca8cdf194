/*
 * Describes a displayable content entry through getters for its title, type, place, cover, flags,
 * times, views, state, creator, live status and duration. It adds one default, isContentSame,
 * which compares two entries by those values.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.bean.ContentCreator;

public interface ContentItem2 extends ContentIdProvider {
    int getType();
    String getTitle();
    String getTypeName();
    String getColumnType();
    String getLocation();
    String getRegionName();
    String getCover();
    boolean isShowHot();
    boolean isHotRecommend();
    boolean isRecommendTag();
    boolean isShowEssence();
    boolean isEssence();
    String getStartTime();

    String getEndTime();

    String getViews();

    int getState();


    ContentCreator getCreator();

    String getLiveStatus();

    int getDuration();

    /**
     * A null argument returns false. Strings are compared with TextUtils.equals, so two null
     * values count as equal. getCreator is not compared, so items that differ only in creator are
     * reported as the same.
     */
    default boolean isContentSame(ContentItem2 item) {
        if (item == null) {
            return false;
        }
        return TextUtils.equals(getContentId(), item.getContentId()) &&
                TextUtils.equals(getTitle(), item.getTitle()) &&
                TextUtils.equals(getTypeName(), item.getTypeName()) &&
                TextUtils.equals(getLocation(), item.getLocation()) &&
                TextUtils.equals(getRegionName(), item.getRegionName()) &&
                TextUtils.equals(getCover(), item.getCover()) &&
                isShowHot() == item.isShowHot() &&
                isHotRecommend() == item.isHotRecommend() &&
                isRecommendTag() == item.isRecommendTag() &&
                isShowEssence() == item.isShowEssence() &&
                isEssence() == item.isEssence() &&
                TextUtils.equals(getStartTime(), item.getStartTime()) &&
                TextUtils.equals(getEndTime(), item.getEndTime()) &&
                TextUtils.equals(getViews(), item.getViews()) &&
                getState() == item.getState() &&
                getType() == item.getType() &&
                TextUtils.equals(getColumnType(), item.getColumnType()) &&
                TextUtils.equals(getLiveStatus(), item.getLiveStatus()) &&
                getDuration() == item.getDuration();
    }

}
