/*
 * Holds one recommended puzzle entry and moves it across Android components as a Parcelable. The
 * entry has content identifiers, a title, a publish time, creator details and custom display
 * fields as strings, plus two nested description objects. writeToParcel and the Parcel constructor
 * define a fourteen-value positional layout that must stay identical on both sides. Here
 * contentType is a String, and the custom title and description are single objects rather than
 * lists.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendPuzzleList implements Parcelable {
    private String contentId;
    private String title;
    private String columnType;
    /**
     * Written with writeString and read with readString, so changing its type means changing the
     * getter, setter and both parcel methods together.
     */
    private String contentType;
    private String publishTime;
    private String slotContentId;
    private EnglishChinseRuDescription customTitle;
    private String customCover;
    private String customLink;
    private EnglishChinseRuDescription description;
    private String creatorName;
    private String creatorType;
    private String expert;
    private String puzzleContentId;

    /**
     * Each read consumes the next value, so adding a field to one method but not the other
     * misaligns every read after it. For example, description would then start reading where a
     * string was written.
     */
    public RecommendPuzzleList(Parcel in) {
        contentId = in.readString();
        title = in.readString();
        columnType = in.readString();
        contentType = in.readString();
        publishTime = in.readString();
        slotContentId = in.readString();
        // Restored through its own class loader. A null written by writeParcelable comes back as
        // null; description below is read the same way.
        customTitle = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        customCover = in.readString();
        customLink = in.readString();
        description = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        creatorName = in.readString();
        creatorType = in.readString();
        expert = in.readString();
        puzzleContentId = in.readString();
    }

    /**
     * Static factory that Parcel uses to rebuild instances and arrays of this type.
     */
    public static final Creator<RecommendPuzzleList> CREATOR = new Creator<RecommendPuzzleList>() {
        @Override
        public RecommendPuzzleList createFromParcel(Parcel in) {
            return new RecommendPuzzleList(in);
        }

        @Override
        public RecommendPuzzleList[] newArray(int size) {
            return new RecommendPuzzleList[size];
        }
    };

    public String getColumnType() {
        return columnType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorType() {
        return creatorType;
    }

    public String getCustomCover() {
        return customCover;
    }

    public String getCustomLink() {
        return customLink;
    }

    public EnglishChinseRuDescription getCustomTitle() {
        return customTitle;
    }

    public EnglishChinseRuDescription getDescription() {
        return description;
    }

    public String getExpert() {
        return expert;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPuzzleContentId() {
        return puzzleContentId;
    }

    public String getSlotContentId() {
        return slotContentId;
    }

    public String getTitle() {
        return title;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorType(String creatorType) {
        this.creatorType = creatorType;
    }

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public void setCustomTitle(EnglishChinseRuDescription customTitle) {
        this.customTitle = customTitle;
    }

    public void setDescription(EnglishChinseRuDescription description) {
        this.description = description;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPuzzleContentId(String puzzleContentId) {
        this.puzzleContentId = puzzleContentId;
    }

    public void setSlotContentId(String slotContentId) {
        this.slotContentId = slotContentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor's reads: six strings, the title parcelable, two strings, the
     * description parcelable, then four strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(title);
        dest.writeString(columnType);
        dest.writeString(contentType);
        dest.writeString(publishTime);
        dest.writeString(slotContentId);
        dest.writeParcelable(customTitle, flags);
        dest.writeString(customCover);
        dest.writeString(customLink);
        dest.writeParcelable(description, flags);
        dest.writeString(creatorName);
        dest.writeString(creatorType);
        dest.writeString(expert);
        dest.writeString(puzzleContentId);
    }
}
