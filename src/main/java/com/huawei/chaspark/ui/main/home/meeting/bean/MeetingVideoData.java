/*
 * Presents an event video record to code that works with MeetingVideoItem, exposing publishTime as
 * the create time and cover as the video cover. The int view count becomes a string, and int flags
 * become booleans by comparison with 1.
 */
package com.huawei.chaspark.ui.main.home.meeting.bean;

import com.huawei.chaspark.bean.ContentCreator;

import unnamed.MeetingVideoItem;

/**
 * Adapts EventVideoRemoteData to MeetingVideoItem, reading the wrapped object on each call; a null source fails
 * on first getter use.
 */
public class MeetingVideoData implements MeetingVideoItem {
    private EventVideoRemoteData mSource;

    public MeetingVideoData(EventVideoRemoteData data){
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
    public long getCreateTime() {
        // The item's create time is the record's publishTime, returned unchanged as a long.
        return mSource.getPublishTime();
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
    public String getTitle() {
        return mSource.getTitle();
    }

    @Override
    public String getVideoCover() {
        return mSource.getCover();
    }

    @Override
    public String getViews() {
        // An unset count yields "0" and 1500 yields "1500", with no grouping or abbreviation.
        return String.valueOf(mSource.getViews());
    }

    @Override
    public boolean isEssence() {
        // Any value other than exactly 1, such as 0 or 2, gives false, and the flag getters below
        // follow the same rule.
        return mSource.getIsEssence()==1;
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
        return mSource.getIsShowEssence()==1;
    }

    @Override
    public boolean isShowHot() {
        return mSource.getIsShowHot()==1;
    }
}
