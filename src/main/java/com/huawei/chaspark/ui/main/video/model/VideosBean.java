/*
 * One video file's record (ids, name, size, extension, uuid, length and position) that crosses
 * Android components as a Parcelable. The Parcel constructor reads six strings and then totalTime
 * and order, the sequence writeToParcel writes, and CREATOR calls that constructor. Every field is
 * parceled, so a round trip keeps the whole record.
 */
package com.huawei.chaspark.ui.main.video.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频文件信息
 */
public class VideosBean implements Parcelable {

    private String id;
    private String fileName;
    private String contentId;
    private String fileSize;
    private String fileExt;
    private String uuid;
    private int totalTime;
    private int order;

    /**
     * Read order must match writeToParcel exactly. For example, swapping the last two readInt
     * calls would silently exchange totalTime and order, since both are ints.
     */
    public VideosBean(Parcel in) {
        id = in.readString();
        fileName = in.readString();
        contentId = in.readString();
        fileSize = in.readString();
        fileExt = in.readString();
        uuid = in.readString();
        totalTime = in.readInt();
        order = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a record and newArray to size arrays of them.
     */
    public static final Creator<VideosBean> CREATOR = new Creator<VideosBean>() {
        @Override
        public VideosBean createFromParcel(Parcel in) {
            return new VideosBean(in);
        }

        @Override
        public VideosBean[] newArray(int size) {
            return new VideosBean[size];
        }
    };

    public String getContentId() {
        return contentId;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fileName);
        dest.writeString(contentId);
        dest.writeString(fileSize);
        dest.writeString(fileExt);
        dest.writeString(uuid);
        dest.writeInt(totalTime);
        dest.writeInt(order);
    }
}
