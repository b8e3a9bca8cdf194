/*
 * Parcelable room detail with an id, an activity id, a comment flag, a domain and an int status.
 * writeToParcel and the Parcel constructor agree on the order id, activityId, commentStatus as one
 * byte, domain, status. CREATOR rebuilds instances through that constructor. LiveRoom embeds this
 * object and reads getStatus, comparing it with 2 in isLiveEnded and with 1 in isLiveNotStarted.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间信息
 *
 */
public class LiveRoomDetail implements Parcelable {

    private String id;

    private String activityId;

    private boolean commentStatus;

    private String domain;

    /**
     * Defaults to 0. Under LiveRoom's checks, 0 counts as not ended, and as not started while the
     * clock is still before startTime.
     */
    private int status;

    public static final Creator<LiveRoomDetail> CREATOR = new Creator<LiveRoomDetail>() {
        @Override
        public LiveRoomDetail createFromParcel(Parcel in) {
            return new LiveRoomDetail(in);
        }

        @Override
        public LiveRoomDetail[] newArray(int size) {
            return new LiveRoomDetail[size];
        }
    };

    public LiveRoomDetail(Parcel parcel) {
        this.id = parcel.readString();
        this.activityId = parcel.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.commentStatus = parcel.readByte() != 0;
        this.domain = parcel.readString();
        this.status = parcel.readInt();
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * 获取讨论区开启状态
     *
     * @return 讨论区开启状态
     */
    public boolean isCommentStatus() {
        return commentStatus;
    }

    /**
     * 获取直播间域名
     *
     * @return 域名
     */
    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCommentStatus(boolean commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.activityId);
        parcel.writeByte((byte) (commentStatus ? 1 : 0));
        parcel.writeString(this.domain);
        parcel.writeInt(this.status);
    }
}
