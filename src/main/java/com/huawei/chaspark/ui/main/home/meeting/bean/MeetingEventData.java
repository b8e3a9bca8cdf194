/*
 * Presents an event detail record to code that works with ContentItem2, passing most values
 * straight through and reshaping the rest. Long times and the view count become strings, int flags
 * become booleans, and activityState is offered as the item's state.
 */
package com.huawei.chaspark.ui.main.home.meeting.bean;

import com.huawei.chaspark.bean.ContentCreator;

import unnamed.ContentItem2;

/**
 * Adapts EventRemoteData to ContentItem2; each getter reads the wrapped object on every call, so later
 * changes to the source show through.
 */
public class MeetingEventData implements ContentItem2 {

    /**
     * Assigned once in the constructor and never replaced, so a null source makes every getter
     * throw a NullPointerException when it is used.
     */
    private EventRemoteData mSource;

    public MeetingEventData(EventRemoteData data){
        mSource = data;
    }
    @Override
    public String getColumnType() {
        return mSource.getColumnType();
    }

    @Override
    public String getContentId() {
        return mSource.getContentId();
    }

    @Override
    public String getCover() {
        return mSource.getCover();
    }

    @Override
    public ContentCreator getCreator() {
        return mSource.getCreator();
    }

    @Override
    public int getDuration() {
        return mSource.getDuration();
    }

    @Override
    public String getEndTime() {
        // String.valueOf keeps the raw long, so an end time of 0 becomes "0", not an empty string
        // or a formatted date.
        return String.valueOf(mSource.getEndTime());
    }

    @Override
    public String getLiveStatus() {

        return mSource.getLiveStatus();
    }

    public int getLiveType() {
        return 0;
    }

    @Override
    public String getLocation() {
        return mSource.getLocation();
    }

    @Override
    public String getRegionName() {
        return mSource.getRegionName();
    }

    @Override
    public String getStartTime() {
        return String.valueOf(mSource.getStartTime());
    }

    @Override
    public int getState() {
        return mSource.getActivityState();
    }

    @Override
    public String getTitle() {
        return mSource.getTitle();
    }

    @Override
    public int getType() {
        return mSource.getType();
    }

    @Override
    public String getTypeName() {
        return mSource.getTypeName();
    }

    @Override
    public String getViews() {
        return String.valueOf(mSource.getViews());
    }

    @Override
    public boolean isEssence() {
        // Reads the package-private field directly rather than through the getter, which gives the
        // same value. Only 1 counts as true, so 0 or 2 give false.
        return mSource.isEssence==1;
    }

    @Override
    public boolean isHotRecommend() {
        return mSource.getIsHotRecommend()==1;
    }

    @Override
    public boolean isRecommendTag() {
        return false;
    }

    @Override
    public boolean isShowEssence() {
        // Follows the same rule as isEssence: the raw int must equal exactly 1.
        return mSource.isShowEssence==1;
    }

    @Override
    public boolean isShowHot() {
        return mSource.getIsShowHot()==1;
    }
}
