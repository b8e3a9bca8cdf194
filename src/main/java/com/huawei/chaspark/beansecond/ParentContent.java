/*
 * Parcelable pair linking a contentId to its parentContentId; its only constructor takes a Parcel,
 * so the code here builds it only that way.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description  ParentContent
 */
public class ParentContent implements Parcelable {
    private String contentId;
    private String parentContentId;

    /**
     * Reads contentId first and parentContentId second, the order writeToParcel writes them;
     * reversing either side would swap the two ids.
     */
    public ParentContent(Parcel in) {
        contentId = in.readString();
        parentContentId = in.readString();
    }

    public static final Creator<ParentContent> CREATOR = new Creator<ParentContent>() {
        @Override
        public ParentContent createFromParcel(Parcel in) {
            return new ParentContent(in);
        }

        @Override
        public ParentContent[] newArray(int size) {
            return new ParentContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentId() {
        return contentId;
    }

    public String getParentContentId() {
        return parentContentId;
    }

    /**
     * The setters overwrite without checks; null is stored and later parcelled as null.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(parentContentId);
    }
}
