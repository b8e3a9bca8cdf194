/*
 * Holds one event video's fields as package-private values with getters only and no setters, so
 * each value is either written from outside the class or keeps its default. MeetingVideoData wraps
 * an instance and exposes publishTime as the create time and cover as the video cover.
 */
package com.huawei.chaspark.ui.main.home.meeting.bean;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.Domain;

import java.util.List;

public class EventVideoRemoteData {
    String columnType;
    int comments;
    String content;
    String contentId;
    String cover;
    ContentCreator creator;
    List<Domain> domains;
    int duration;
    int favorites;
    boolean isFavorite;
    /**
     * Int flag that MeetingVideoData reads as true only for the value 1; any other value reads as
     * false.
     */
    int isEssence;
    boolean isLike;
    int isHotRecommend;
    int isShowEssence;
    int isShowHot;
    long publishTime;
    /**
     * Stored as an int, unlike the long views of the event detail record. MeetingVideoData turns
     * it into text, so 1500 becomes "1500".
     */
    int views;
    int likes;
    int shares;
    String title;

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



    public String getCover() {
        return cover;
    }

    public ContentCreator getCreator() {
        return creator;
    }

    public List<Domain> getDomains() {
        return domains;
    }

    public int getDuration() {
        return duration;
    }

    public int getFavorites() {
        return favorites;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public boolean isLike() {
        return isLike;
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

    public long getPublishTime() {
        return publishTime;
    }

    public int getViews() {
        return views;
    }

    public int getLikes() {
        return likes;
    }

    public int getShares() {
        return shares;
    }

    public String getTitle() {
        return title;
    }
}
