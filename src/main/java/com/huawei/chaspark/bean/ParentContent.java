/*
 * Pairs a content id with its parent content id and copies both through an Android Parcel,
 * contentId first. The Parcel constructor is the only constructor, so an empty instance cannot be
 * built here.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentContent implements Parcelable {
    public String contentId;
    public String parentContentId;

    public int describeContents() {
        return 0;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getParentContentId() {
        return this.parentContentId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.contentId);
        parcel.writeString(this.parentContentId);
    }

    /**
     * Reads contentId then parentContentId. Both are strings, so swapping these reads would
     * quietly exchange the two ids.
     */
    public ParentContent(Parcel parcel) {
        this.contentId = parcel.readString();
        this.parentContentId = parcel.readString();
    }

    public static final Creator<ParentContent> CREATOR = new Creator<ParentContent>() {
        public ParentContent createFromParcel(Parcel parcel) {
            return new ParentContent(parcel);
        }

        public ParentContent[] newArray(int i) {
            return new ParentContent[i];
        }
    };
}
