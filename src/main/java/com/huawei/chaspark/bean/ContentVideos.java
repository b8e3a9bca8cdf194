/*
 * Holds a video's duration and cover image and carries them through an Android Parcel. The
 * constructor reads totalTime and then cover, in the same order writeToParcel writes them, and
 * CREATOR hands each incoming parcel to that constructor.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频信息实体类
 */
public class ContentVideos implements Parcelable {

    //视频时长
    public int totalTime;

    //视频封面
    public String cover;


    public ContentVideos(Parcel in) {
        totalTime = in.readInt();
        cover = in.readString();
    }

    public static final Creator<ContentVideos> CREATOR = new Creator<ContentVideos>() {
        @Override
        public ContentVideos createFromParcel(Parcel in) {
            return new ContentVideos(in);
        }

        @Override
        public ContentVideos[] newArray(int size) {
            return new ContentVideos[size];
        }
    };

    public String getCover() {
        return cover;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's read order, or unparceling would read the
        // int and the string from the wrong positions.
        dest.writeInt(totalTime);
        dest.writeString(cover);
    }
}
