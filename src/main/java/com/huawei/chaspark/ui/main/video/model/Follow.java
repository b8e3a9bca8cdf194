/*
 * isFollowed is kept as the server's string, so callers compare it with "Y" rather than testing a
 * boolean. positionRecord is transient, so serializers that skip transient fields leave it out,
 * and it stays 0 until setPositionRecord is called.
 */
package com.huawei.chaspark.ui.main.video.model;

/**
 * Whether the user follows a video's creator ("Y" or "N"), with the list position the query was
 * made for.
 */
public class Follow {
    private String isFollowed;
    private transient int positionRecord;

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getPositionRecord() {
        return positionRecord;
    }

    public void setPositionRecord(int positionRecord) {
        this.positionRecord = positionRecord;
    }
}
