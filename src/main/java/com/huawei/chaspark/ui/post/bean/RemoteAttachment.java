/*
 * Describes an attachment record identified by id and key and tied to a contentId, and parcels its
 * eight fields in a fixed order. Size is held as a string, and getSize converts it to a long for
 * the AttachmentItem contract.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class RemoteAttachment implements AttachmentItem {
    public static final Creator<RemoteAttachment> CREATOR = new Creator<RemoteAttachment>() {
        @Override
        public RemoteAttachment createFromParcel(Parcel source) {
            return new RemoteAttachment(source);
        }

        @Override
        public RemoteAttachment[] newArray(int size) {
            return new RemoteAttachment[size];
        }
    };
    public String contentId;

    public String createTime;

    public String id;

    public String key;

    public String name;

    public int permit;

    public String size;

    public int type;

    public RemoteAttachment() {
    }

    /**
     * Reads mirror writeToParcel exactly. Size stays a string here, so parcelling never parses it.
     */
    public RemoteAttachment(Parcel parcel) {
        this.contentId = parcel.readString();
        this.createTime = parcel.readString();
        this.id = parcel.readString();
        this.key = parcel.readString();
        this.name = parcel.readString();
        this.permit = parcel.readInt();
        this.size = parcel.readString();
        this.type = parcel.readInt();
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getPermit() {
        return this.permit;
    }

    @Override
    public long getSize() {
        // Falls back to 0 when size is null or not a plain decimal long. "2048" gives 2048, while
        // "2KB" or "" throws NumberFormatException, which is printed and swallowed.
        long size = 0;
        try {
            size = Long.parseLong(this.size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        dest.writeString(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeInt(this.permit);
        // Written as the raw string, so a value that getSize cannot parse survives a parcel round
        // trip unchanged.
        dest.writeString(this.size);
        dest.writeInt(this.type);
    }
}
