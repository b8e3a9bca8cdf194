/*
 * Carries one list entry's counters, flags, text and creator, exposed only through getters; the
 * class itself assigns no field, so each value stays at its Java default (null, 0 or false) until
 * something outside the class fills it.
 */
package com.huawei.chaspark.bean;

import java.util.List;

public class TCInterestedListItemRemoteData {

    private String columnType;

    private int comments;

    private String content;

    /**
     * Package-private, like publishTime and contentId, so code in this package can assign it
     * directly, while the other fields are reachable only through getters.
     */
    ContentCreator creator;

    private int favorites;

    private int hasAttachment;

    private boolean hasVoice;

    /**
     * Several flags here are ints while hasVoice and containSolution are booleans, so callers
     * compare these ints to numbers rather than test them directly.
     */
    private int isIncludeImage;

    private int isTop;

    private int isUncover;

    private int likes;

    private String parentTitle;

    private String title;

    private boolean containSolution;

    public int getViews() {
        return views;
    }

    private int views;

    public String getParentTitle() {
        return parentTitle;
    }

    private String parentContentId;

    public String getParentContentId() {
        return parentContentId;
    }


    private List<String> commentList;

    /**
     * Held as a long here, unlike the String publish times in the parcelable beans of this
     * package.
     */
    long publishTime;

    String contentId;

    public String getTitle() {
        return title;
    }

    public String getContentId() {
        return contentId;
    }

    public List<String> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public ContentCreator getCreator() {
        return creator;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getComments() {
        return comments;
    }

    public int getLikes() {
        return likes;
    }

    public int getIsIncludeImage() {
        return isIncludeImage;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    public int getIsUncover() {
        return isUncover;
    }

    public String getColumnType() {
        return columnType;
    }

    public boolean isContainSolution() {
        return containSolution;
    }
}
