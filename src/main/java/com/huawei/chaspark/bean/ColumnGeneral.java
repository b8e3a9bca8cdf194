/*
 * Holds one content entry's display data (ids, title, image and video strings, view count,
 * description, state and a start/end time pair) and copies it through an Android Parcel. All
 * fields are public and are also reachable through plain getters and setters that store values
 * unchanged. An instance needs either all twelve values or a Parcel, because no empty constructor
 * is declared. Times and pageviews are kept as strings and are not parsed here.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColumnGeneral implements Parcelable {
    public String contentId;
    public String describe;
    public String endTime;
    public String fromModel;
    public String imageUrl;
    public String multiImageUrl;
    public String pageviews;
    public String releaseTime;
    public String startTime;
    /**
     * state is the only numeric field. This class attaches no meaning to its values.
     */
    public int state;
    public String title;
    public String video;

    public int describeContents() {
        return 0;
    }

    /**
     * Parameter order matches the Parcel write order, with state as the tenth value. No argument
     * is checked, so nulls are stored as they are.
     */
    public ColumnGeneral(String contentId, String title, String imageUrl, String fromModel, String releaseTime, String pageviews, String describe, String multiImageUrl, String video, int state, String startTime, String endTime) {
        this.contentId = contentId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.fromModel = fromModel;
        this.releaseTime = releaseTime;
        this.pageviews = pageviews;
        this.describe = describe;
        this.multiImageUrl = multiImageUrl;
        this.video = video;
        this.state = state;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getContentId() {
        return this.contentId;
    }

    /**
     * The setters do no validation or normalisation. A null or empty string is stored and later
     * parceled unchanged.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFromModel() {
        return this.fromModel;
    }

    public void setFromModel(String fromModel) {
        this.fromModel = fromModel;
    }

    public String getReleaseTime() {
        return this.releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * pageviews is a String, so callers must parse it before doing any arithmetic. A non-numeric
     * value passes through untouched.
     */
    public String getPageviews() {
        return this.pageviews;
    }

    public void setPageviews(String pageviews) {
        this.pageviews = pageviews;
    }

    public String getDescribe() {
        return this.describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMultiImageUrl() {
        return this.multiImageUrl;
    }

    public void setMultiImageUrl(String multiImageUrl) {
        this.multiImageUrl = multiImageUrl;
    }

    public String getVideo() {
        return this.video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Writes the twelve fields in constructor-parameter order. writeString accepts null, and the
     * Parcel constructor reads it back as null.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.contentId);
        parcel.writeString(this.title);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.fromModel);
        parcel.writeString(this.releaseTime);
        parcel.writeString(this.pageviews);
        parcel.writeString(this.describe);
        parcel.writeString(this.multiImageUrl);
        parcel.writeString(this.video);
        parcel.writeInt(this.state);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
    }

    /**
     * Must read in exactly the order writeToParcel wrote: nine strings, the state int, then
     * startTime and endTime. Swapping two string reads would put values into the wrong fields
     * without any error.
     */
    public ColumnGeneral(Parcel parcel) {
        this.contentId = parcel.readString();
        this.title = parcel.readString();
        this.imageUrl = parcel.readString();
        this.fromModel = parcel.readString();
        this.releaseTime = parcel.readString();
        this.pageviews = parcel.readString();
        this.describe = parcel.readString();
        this.multiImageUrl = parcel.readString();
        this.video = parcel.readString();
        this.state = parcel.readInt();
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparceling, for example
     * from Intent extras or a Bundle.
     */
    public static final Creator<ColumnGeneral> CREATOR = new Creator<ColumnGeneral>() {
        public ColumnGeneral createFromParcel(Parcel parcel) {
            return new ColumnGeneral(parcel);
        }

        public ColumnGeneral[] newArray(int i) {
            return new ColumnGeneral[i];
        }
    };
}
