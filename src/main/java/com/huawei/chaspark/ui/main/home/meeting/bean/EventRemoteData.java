/*
 * Holds one event's detail record as plain fields with read-only getters and a single setter, for
 * duration. MeetingEventData wraps an instance and reads it through these getters, and reads
 * isEssence and isShowEssence through the package-private fields directly. No field has an
 * initializer, so any value not written from outside keeps its Java default of 0, false or null.
 */
package com.huawei.chaspark.ui.main.home.meeting.bean;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.Domain;

import java.util.List;

/**
 * 会议详情数据
 */
public class EventRemoteData {
    /**
     * Fields are package-private and have no setters besides duration, so only code in this
     * package or reflection can fill them. The declarations are split into two groups around the
     * getters.
     */
    String columnType;
    int comments;
    String content;
    String contentId;
    int contentType;
    String cover;
    long createTime;
    ContentCreator creator;
    List<Domain> domains;
    int duration;
    String email;
    /**
     * Times are stored as long, and MeetingEventData turns startTime and endTime into text with
     * String.valueOf, so an unset time shows as "0" rather than as an empty string.
     */
    long endTime;
    int favorites;
    int forbidCopy;
    int hasAttachment;
    boolean hwUsers;
    /**
     * Int flag that MeetingEventData treats as true only when it equals 1, so 0, 2 and -1 all read
     * as false.
     */
    int isEssence;
    boolean isFavorite;
    int isHotRecommend;
    boolean isLike;

    /**
     * MeetingEventData.getState returns this value as the list item's state.
     */
    public int getActivityState() {
        return activityState;
    }

    public String getColumnType() {
        return columnType;
    }

    public int getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ContentCreator getCreator() {
        return creator;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by a caller change this object, and a
     * list that was never set comes back as null.
     */
    public List<Domain> getDomains() {
        return domains;
    }

    public int getDuration() {
        return duration;
    }

    public String getEmail() {
        return email;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getForbidCopy() {
        return forbidCopy;
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public int getIsHotRecommend() {
        return isHotRecommend;
    }

    public int getIsShowEssence() {
        return isShowEssence;
    }

    public int getIsShowHot() {
        return isShowHot;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getJoinState() {
        return joinState;
    }

    public int getLikes() {
        return likes;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getLocation() {
        return location;
    }

    public int getParticipantType() {
        return participantType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getRacesLang() {
        return racesLang;
    }

    public int getRecommendTag() {
        return recommendTag;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getShares() {
        return shares;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdator() {
        return updator;
    }

    public long getViews() {
        return views;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public int getWaterMark() {
        return waterMark;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isHwUsers() {
        return hwUsers;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * The only mutator in the class. It writes duration in place, so any MeetingEventData wrapping
     * this object returns the new value on its next getDuration call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    int activityState;
    int isShowEssence;
    int isShowHot;
    int joinCount;
    int joinState;
    int likes;
    String liveStatus;
    int liveType;
    String location;
    int participantType;
    long publishTime;
    String racesLang;
    int recommendTag;
    String regionId;
    String regionName;
    int shares;

    long startTime;
    String timeZone;
    String title;
    int type;
    String typeName;
    long updateTime;
    String updator;
    /**
     * Held as a long here, while the video record keeps views as an int; both reach the UI as text
     * through String.valueOf.
     */
    long views;
    int visibleRange;
    int waterMark;
}
