/*
 * Holds one puzzle entry as parsed by Gson from the API, with counters, publish time, flags and a
 * nested set that carries its own id and title; the getters only return the public fields.
 */
package com.huawei.chaspark.bean;

import com.google.gson.annotations.SerializedName;

// API返回的数据
public class PuzzleItemRemoteData {
    public int comments;
    public String contentId;
    public int favorites;
    public boolean containSolution;
    public int isUncover;
    public int likes;
    public long publishTime;
    public String title;
    public int views;

    /**
     * Gson fills this field from the JSON key "puzzleDetail", not from the field's own name.
     */
    @SerializedName("puzzleDetail")
    public PuzzleSet puzzleSet;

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
     * Only the id and title of the enclosing puzzle set are read from the nested object.
     */
    public static class PuzzleSet {
        public String contentId;
        public String title;

        public String getContentId() {
            return contentId;
        }

        public String getTitle() {
            return title;
        }
    }
}
