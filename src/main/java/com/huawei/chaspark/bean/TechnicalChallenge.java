/*
 * Holds one challenge record with its string counters, int state fields and a list of PuzzleSub
 * entries, and moves it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel form a pair: the constructor reads the values back in exactly the sequence
 * writeToParcel wrote them. CREATOR is how the framework reaches that constructor. Getters return
 * the stored values and references as they are, and setters replace them without checks.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.beansecond.PuzzleSub;

import java.util.List;

public class TechnicalChallenge implements Parcelable {

    private String columnType;

    private String comments;

    private String content;

    private String contentId;

    private int contentType;

    private String createTime;

    private String creatorNid;

    private String favorites;

    private String likes;

    private String multLang;

    private String publishTime;

    private String shares;

    private int state;

    private String title;

    private String topIntroduction;

    private String updateTime;

    private String views;

    private int visibleRange;

    private List<PuzzleSub> puzzleSubs;

    /**
     * Reads in the same order writeToParcel writes, which is not field declaration order
     * (contentId comes first); adding, removing or reordering a value in one method without the
     * other shifts every later read onto the wrong value.
     */
    public TechnicalChallenge(Parcel in) {
        contentId = in.readString();
        title = in.readString();
        content = in.readString();
        // state, visibleRange and contentType are the only int values; the other scalar fields
        // travel as strings, counts such as views and likes included.
        state = in.readInt();
        visibleRange = in.readInt();
        columnType = in.readString();
        contentType = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        publishTime = in.readString();
        multLang = in.readString();
        views = in.readString();
        shares = in.readString();
        favorites = in.readString();
        likes = in.readString();
        comments = in.readString();
        creatorNid = in.readString();
        topIntroduction = in.readString();
        // Rebuilds the list through PuzzleSub.CREATOR; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        puzzleSubs = in.createTypedArrayList(PuzzleSub.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(state);
        dest.writeInt(visibleRange);
        dest.writeString(columnType);
        dest.writeInt(contentType);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(publishTime);
        dest.writeString(multLang);
        dest.writeString(views);
        dest.writeString(shares);
        dest.writeString(favorites);
        dest.writeString(likes);
        dest.writeString(comments);
        dest.writeString(creatorNid);
        dest.writeString(topIntroduction);
        // Must stay last to match the constructor, which reads the typed list after
        // topIntroduction.
        dest.writeTypedList(puzzleSubs);
    }

    @Override
    public int describeContents() {
        // Zero flags that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The framework looks up this public static field named CREATOR to rebuild instances, so it
     * must keep that name and type.
     */
    public static final Creator<TechnicalChallenge> CREATOR = new Creator<TechnicalChallenge>() {
        @Override
        public TechnicalChallenge createFromParcel(Parcel in) {
            return new TechnicalChallenge(in);
        }

        @Override
        public TechnicalChallenge[] newArray(int size) {
            return new TechnicalChallenge[size];
        }
    };

    public String getColumnType() {
        return columnType;
    }

    public String getComments() {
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

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorNid() {
        return creatorNid;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getLikes() {
        return likes;
    }

    public String getMultLang() {
        return multLang;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getShares() {
        return shares;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getTopIntroduction() {
        return topIntroduction;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getViews() {
        return views;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object and in
     * any later writeToParcel.
     */
    public List<PuzzleSub> getPuzzleSubs() {
        return puzzleSubs;
    }

    /**
     * Setters assign without validation; a value set after parcelling only reaches copies made by
     * later writeToParcel calls.
     */
    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorNid(String creatorNid) {
        this.creatorNid = creatorNid;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setMultLang(String multLang) {
        this.multLang = multLang;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopIntroduction(String topIntroduction) {
        this.topIntroduction = topIntroduction;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setPuzzleSubs(List<PuzzleSub> puzzleSubs) {
        this.puzzleSubs = puzzleSubs;
    }
}
