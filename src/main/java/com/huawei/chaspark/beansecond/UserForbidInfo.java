/*
 * Holds a user's posting or commenting ban and reports whether it applies right now, based on the
 * ban type and an end time given in seconds. It also moves through an Android Parcel.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserForbidInfo implements Parcelable {

    /**
     * Reads currentTime, forbidType, forbidReason, forbidStartTime, forbidEndTime and timeHours in
     * the order writeToParcel writes them.
     */
    public UserForbidInfo(Parcel in) {
        currentTime = in.readString();
        forbidType = in.readInt();
        forbidReason = in.readString();
        forbidStartTime = in.readLong();
        forbidEndTime = in.readLong();
        timeHours = in.readInt();
    }

    public static final Creator<UserForbidInfo> CREATOR = new Creator<UserForbidInfo>() {
        @Override
        public UserForbidInfo createFromParcel(Parcel in) {
            return new UserForbidInfo(in);
        }

        @Override
        public UserForbidInfo[] newArray(int size) {
            return new UserForbidInfo[size];
        }
    };

    /**
     * 当前系统时间 单位秒
     */
    public String currentTime;

    /**
     * 禁止类型 0代表未禁止【仅展示】，1代表禁止发帖，2代表禁止评论，3永久禁止，无需展示截止时间
     */
    public int forbidType;

    /**
     * 禁止原因
     */
    public String forbidReason;

    /**
     * 禁止开始时间
     */
    public long forbidStartTime;

    /**
     * 禁止结束时间
     */
    public long forbidEndTime;

    /**
     * 禁言总时长，单位天，小于1天按照1天显示
     */
    public int timeHours;

    public UserForbidInfo() {
    }

    /**
     * 判断此时此刻是否被禁言
     */
    public boolean isForbiddenNow() {
        // Type 0 is never forbidden and type 3 always is, whatever the end time. Any other type,
        // including 1 and 2, depends only on forbidEndTime. forbidStartTime is not consulted.
        if (forbidType == 0) {
            return false;
        }
        if (forbidType == 3) {
            return true;
        }
        // The end time is in seconds, so it is scaled to milliseconds first. For example,
        // forbidEndTime 100 becomes 100000, and the ban holds while the clock reads less than
        // that.
        return System.currentTimeMillis() < forbidEndTime * 1000L;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentTime);
        dest.writeInt(forbidType);
        dest.writeString(forbidReason);
        dest.writeLong(forbidStartTime);
        dest.writeLong(forbidEndTime);
        dest.writeInt(timeHours);
    }
}
