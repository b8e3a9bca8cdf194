/*
 * Holds like, favorite, share, view and comment counts for one content item plus the current
 * user's like and favorite flags, carried as a Parcelable. The constructor and writeToParcel share
 * one field order: contentId, the five count strings, the two flag bytes, then totalCommentNum
 * last, though it is declared first. CREATOR rebuilds instances through that constructor.
 */
package com.huawei.chaspark.ui.main.video.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频点赞 收藏 分享 浏览 评论信息
 */
public class VideoStats implements Parcelable {

    /**
     * An int count kept apart from the comments string; it travels last in the parcel.
     */
    private int totalCommentNum;

    private String contentId;
    private String likes;
    private String favorites;
    private String shares;
    private String views;
    private String comments;
    private boolean isLike;
    private boolean isFavorite;

    /**
     * Must read in the same order writeToParcel writes; moving totalCommentNum or a flag on one
     * side only would misread every later field.
     */
    public VideoStats(Parcel in) {
        contentId = in.readString();
        likes = in.readString();
        favorites = in.readString();
        shares = in.readString();
        views = in.readString();
        comments = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isLike = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        totalCommentNum = in.readInt();
    }

    public static final Creator<VideoStats> CREATOR = new Creator<VideoStats>() {
        @Override
        public VideoStats createFromParcel(Parcel in) {
            return new VideoStats(in);
        }

        @Override
        public VideoStats[] newArray(int size) {
            return new VideoStats[size];
        }
    };

    public String getComments() {
        return comments;
    }

    public String getContentId() {
        return contentId;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getLikes() {
        return likes;
    }

    public String getShares() {
        return shares;
    }

    public int getTotalCommentNum() {
        return totalCommentNum;
    }

    public String getViews() {
        return views;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setTotalCommentNum(int totalCommentNum) {
        this.totalCommentNum = totalCommentNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(likes);
        dest.writeString(favorites);
        dest.writeString(shares);
        dest.writeString(views);
        dest.writeString(comments);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(totalCommentNum);
    }
}
