/*
 * Holds one recommended forum slot's custom title, tag, cover, link and description, and
 * serializes them through Parcel. The Parcel constructor reads the six values in the same order
 * writeToParcel writes them. The title and description travel as nested Parcelables.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendForumList implements Parcelable {
    private String slotContentId;
    private EnglishChinseRuDescription customTitle;
    private String customTag;
    private String customCover;
    private String customLink;
    private EnglishChinseRuDescription description;

    /**
     * Each read takes the next value in the stream, so this sequence must mirror writeToParcel
     * exactly. Null strings and null nested objects come back as null.
     */
    public RecommendForumList(Parcel in) {
        slotContentId = in.readString();
        // The class loader lets Parcel create the nested EnglishChinseRuDescription from the class
        // name written alongside it; description below is read the same way.
        customTitle = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        customTag = in.readString();
        customCover = in.readString();
        customLink = in.readString();
        description = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
    }

    /**
     * Static factory that Parcel uses to rebuild single instances and sized arrays of this type.
     */
    public static final Creator<RecommendForumList> CREATOR = new Creator<RecommendForumList>() {
        @Override
        public RecommendForumList createFromParcel(Parcel in) {
            return new RecommendForumList(in);
        }

        @Override
        public RecommendForumList[] newArray(int size) {
            return new RecommendForumList[size];
        }
    };

    public String getCustomCover() {
        return customCover;
    }

    public String getCustomLink() {
        return customLink;
    }

    public String getCustomTag() {
        return customTag;
    }

    public EnglishChinseRuDescription getCustomTitle() {
        return customTitle;
    }

    public EnglishChinseRuDescription getDescription() {
        return description;
    }

    public String getSlotContentId() {
        return slotContentId;
    }

    public void setCustomLink(String customLink) {
        this.customLink = customLink;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public void setCustomTitle(EnglishChinseRuDescription customTitle) {
        this.customTitle = customTitle;
    }

    public void setDescription(EnglishChinseRuDescription description) {
        this.description = description;
    }

    public void setSlotContentId(String slotContentId) {
        this.slotContentId = slotContentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps the constructor's order: one string, a parcelable, three strings, then a parcelable.
     * flags reach both nested writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slotContentId);
        dest.writeParcelable(customTitle, flags);
        dest.writeString(customTag);
        dest.writeString(customCover);
        dest.writeString(customLink);
        dest.writeParcelable(description, flags);
    }
}
