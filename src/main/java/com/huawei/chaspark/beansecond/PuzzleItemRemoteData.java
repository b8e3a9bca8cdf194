/*
 * Gson model of one puzzle list item: ids, title, a nested puzzleSet, counters, publish time and
 * flags. The fields have no setters, so values arrive only through Gson's reflection. JSON keys
 * missing from the response leave 0, false or null.
 */
package com.huawei.chaspark.beansecond;

import com.google.gson.annotations.SerializedName;

/**
 * description  puzzleList
 */
public class PuzzleItemRemoteData {
    private String contentId;
    private String title; // 标题
    /**
     * The JSON key is puzzleDetail, not puzzleSet; renaming the field does not affect parsing, but
     * changing this annotation does.
     */
    @SerializedName("puzzleDetail")
    private PuzzleSet puzzleSet;
    private boolean containSolution;
    private int views;     // 浏览数
    private long publishTime; // 发稿时间
    private int likes;        // 点赞数
    private int comments;    // 评论数
    private int favorites;    // 收藏数
    /**
     * isUncover is an int, so callers compare it with a number instead of using it as a boolean.
     */
    private int isUncover; //是否解锁

    public int getComments() {
        return comments;
    }

    public String getContentId() {
        return contentId;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getIsUncover() {
        return isUncover;
    }

    public int getLikes() {
        return likes;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public PuzzleSet getPuzzleSet() {
        return puzzleSet;
    }

    public String getTitle() {
        return title;
    }

    public int getViews() {
        return views;
    }

    public boolean isContainSolution() {
        return containSolution;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing PuzzleItemRemoteData; it
     * holds only contentId, title and publishTime.
     */
    public static class PuzzleSet {
        private String contentId;
        private String title;
        private long publishTime;

        public String getContentId() {
            return contentId;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public String getTitle() {
            return title;
        }
    }
}
