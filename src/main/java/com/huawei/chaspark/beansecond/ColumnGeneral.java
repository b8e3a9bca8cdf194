/*
 * Holds display data for one content item: title, images, description, view count, times, video
 * and an int state. It passes that data between Android components as a Parcelable. Instances come
 * from the twelve-argument constructor or from a Parcel. writeToParcel and the Parcel constructor
 * share one field order, and that order also matches the constructor's argument order, so all
 * three must be edited together. The getters and setters are plain field access.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description  ColumnGeneral
 */
public class ColumnGeneral implements Parcelable {
    private String title;
    private String contentId;
    private String imageUrl;
    private String multiImageUrl;
    private String describe;
    /**
     * The view count is kept as a String, so numeric formatting or comparison must parse it first.
     */
    private String pageviews;
    private String releaseTime;
    private String fromModel;
    private String video;
    /**
     * state is the only int field; it is parcelled with writeInt and every other field with
     * writeString.
     */
    private int state;
    private String startTime;
    private String endTime;

    /**
     * The argument order starts with contentId and then title, unlike the field declaration order,
     * so positional calls must follow this list and not the field list.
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

    /**
     * Reads the twelve values in the constructor's argument order; a null String written by
     * writeToParcel comes back as null.
     */
    public ColumnGeneral(Parcel in) {
        contentId = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        fromModel = in.readString();
        releaseTime = in.readString();
        pageviews = in.readString();
        describe = in.readString();
        multiImageUrl = in.readString();
        video = in.readString();
        state = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
    }

    /**
     * The Android framework uses this to rebuild ColumnGeneral objects, singly or in arrays, from
     * a Parcel.
     */
    public static final Creator<ColumnGeneral> CREATOR = new Creator<ColumnGeneral>() {
        @Override
        public ColumnGeneral createFromParcel(Parcel in) {
            return new ColumnGeneral(in);
        }

        @Override
        public ColumnGeneral[] newArray(int size) {
            return new ColumnGeneral[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters and setters below do no validation; null and empty strings pass straight through
     * and are parcelled as they are.
     */
    public String getContentId() {
        return contentId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFromModel() {
        return fromModel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMultiImageUrl() {
        return multiImageUrl;
    }

    public String getPageviews() {
        return pageviews;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFromModel(String fromModel) {
        this.fromModel = fromModel;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMultiImageUrl(String multiImageUrl) {
        this.multiImageUrl = multiImageUrl;
    }

    public void setPageviews(String pageviews) {
        this.pageviews = pageviews;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * The order must mirror the Parcel constructor exactly: contentId, title, imageUrl, fromModel,
     * releaseTime, pageviews, describe, multiImageUrl, video, state, startTime, endTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(fromModel);
        dest.writeString(releaseTime);
        dest.writeString(pageviews);
        dest.writeString(describe);
        dest.writeString(multiImageUrl);
        dest.writeString(video);
        dest.writeInt(state);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }
}
