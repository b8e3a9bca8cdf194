/*
 * Holds one recommended content entry as plain fields with getters and setters, and lets Android
 * pass it between components as a Parcelable. The Parcel constructor, reached through CREATOR,
 * reads values in exactly the order writeToParcel writes them. The two methods therefore form one
 * positional format that must change together.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendContent implements Parcelable {
    private String contentId;
    private String title;
    private String columnType;
    private int contentType;
    private String slotContentId;
    private List<EnglishChinseRuDescription> customTitle;
    private String customCover;
    private List<EnglishChinseRuDescription> description;

    /**
     * Rebuilds an instance from a parcel. A Parcel stores no field names, so each read consumes
     * the next value writeToParcel wrote, and reordering or skipping a read shifts every later
     * field.
     */
    public RecommendContent(Parcel in) {
        contentId = in.readString();
        title = in.readString();
        columnType = in.readString();
        contentType = in.readInt();
        slotContentId = in.readString();
        // createTypedArrayList gives null when writeTypedList stored a null list, so customTitle
        // and description can come back null rather than empty.
        customTitle = in.createTypedArrayList(EnglishChinseRuDescription.CREATOR);
        customCover = in.readString();
        description = in.createTypedArrayList(EnglishChinseRuDescription.CREATOR);
    }

    /**
     * Parcel finds this factory by the public static name CREATOR when unparcelling; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<RecommendContent> CREATOR = new Creator<RecommendContent>() {
        @Override
        public RecommendContent createFromParcel(Parcel in) {
            return new RecommendContent(in);
        }

        @Override
        public RecommendContent[] newArray(int size) {
            return new RecommendContent[size];
        }
    };

    public String getColumnType() {
        return columnType;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCustomCover() {
        return customCover;
    }

    public List<EnglishChinseRuDescription> getCustomTitle() {
        return customTitle;
    }

    public List<EnglishChinseRuDescription> getDescription() {
        return description;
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

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public void setCustomTitle(List<EnglishChinseRuDescription> customTitle) {
        this.customTitle = customTitle;
    }

    public void setDescription(List<EnglishChinseRuDescription> description) {
        this.description = description;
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
     * Writes the same eight values in the constructor's order: contentType as an int, the others
     * as strings or typed lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(title);
        dest.writeString(columnType);
        dest.writeInt(contentType);
        dest.writeString(slotContentId);
        dest.writeTypedList(customTitle);
        dest.writeString(customCover);
        dest.writeTypedList(description);
    }
}
