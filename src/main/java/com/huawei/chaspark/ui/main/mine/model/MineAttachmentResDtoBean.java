/*
 * Attachment metadata from the server: file name, creation time, id and an isIntra value, all kept
 * as strings with getters and setters and parceled in declaration order.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MineAttachmentResDtoBean implements Parcelable {
    /**
     * Kept as a String rather than a boolean; no parsing happens here.
     */
    private String isIntra;
    private String fileName;
    private String createTime;
    private String id;

    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getIsIntra() {
        return isIntra;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsIntra(String isIntra) {
        this.isIntra = isIntra;
    }

    /**
     * Leaves all fields null until setters fill them.
     */
    public MineAttachmentResDtoBean() {
    }

    /**
     * Reads isIntra, fileName, createTime and id, the order writeToParcel writes; null strings
     * survive the round trip.
     */
    public MineAttachmentResDtoBean(Parcel in) {
        isIntra = in.readString();
        fileName = in.readString();
        createTime = in.readString();
        id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isIntra);
        dest.writeString(fileName);
        dest.writeString(createTime);
        dest.writeString(id);
    }

    public static final Creator<MineAttachmentResDtoBean> CREATOR = new Creator<MineAttachmentResDtoBean>() {
        @Override
        public MineAttachmentResDtoBean createFromParcel(Parcel in) {
            return new MineAttachmentResDtoBean(in);
        }

        @Override
        public MineAttachmentResDtoBean[] newArray(int size) {
            return new MineAttachmentResDtoBean[size];
        }
    };
}
