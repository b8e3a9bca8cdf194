/*
 * Holds one draft's summary fields for a list and can pass them through an Android Parcel. The
 * checked flag is kept only in memory.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class DraftItem implements Parcelable {
    public static final Creator<DraftItem> CREATOR = new Creator<DraftItem>() {
        @Override
        public DraftItem createFromParcel(Parcel in) {
            return new DraftItem(in);
        }

        @Override
        public DraftItem[] newArray(int size) {
            return new DraftItem[size];
        }
    };

    public String columnType;
    public String contentId;
    public int contentType;
    public int isOrigion;
    public int ownerType;
    public int state;
    public String title;
    public String topicsId;
    public String topicsTitle;
    public String updateTime;

    /**
     * writeToParcel never writes this flag, so a copy rebuilt from a Parcel always starts
     * unchecked; transient also keeps it out of Java serialization.
     */
    public transient boolean checked;

    public DraftItem() {
    }

    public DraftItem(Parcel in) {
        columnType = in.readString();
        contentId = in.readString();
        contentType = in.readInt();
        // ownerType is read before isOrigion, unlike the field order. This must match the writes
        // in writeToParcel or the two ints trade places.
        ownerType = in.readInt();
        isOrigion = in.readInt();
        state = in.readInt();
        title = in.readString();
        topicsId = in.readString();
        topicsTitle = in.readString();
        updateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnType);
        dest.writeString(contentId);
        dest.writeInt(contentType);
        dest.writeInt(ownerType);
        dest.writeInt(isOrigion);
        dest.writeInt(state);
        dest.writeString(title);
        dest.writeString(topicsId);
        dest.writeString(topicsTitle);
        dest.writeString(updateTime);
    }
}
