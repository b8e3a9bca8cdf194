/*
 * Describes a user's mute or ban (type, reason, start and end times, span in hours) and can be
 * passed in a Parcel. isForbiddenNow decides the current state from forbidType and the end time
 * alone. The Parcel constructor reads exactly what writeToParcel writes: string, int, string,
 * long, long, int.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserForbidInfo implements Parcelable {

    /**
     * 当前时间
     */
    public String currentTime;

    /**
     * 禁言类型
     */
    public int forbidType;

    /**
     * 封禁的原因
     */
    public String forbidReason;

    /**
     * 封禁的开始时间
     */
    public long forbidStartTime;

    /**
     * 禁言的结束时间
     */
    public long forbidEndTime;

    /**
     * 封禁的时间跨度（小时）
     */
    public int timeHours;

    /**
     * 是否被禁言中
     *
     * @return boolean
     */
    public boolean isForbiddenNow() {
        // Type 0 is never forbidden and type 3 always is. Any other type depends on the clock:
        // forbidEndTime is multiplied by 1000 before comparing with System.currentTimeMillis(), so
        // it must hold seconds. For example, an end time of 5,000 becomes 5,000,000 ms. The start
        // time is not checked.
        if (forbidType == 0) {
            return false;
        } else if (forbidType == 3) {
            // 表示永久封禁
            return true;
        } else {
            // 未过封禁时间
            return System.currentTimeMillis() < forbidEndTime * 1000;
        }
    }

    /**
     * All fields keep their defaults, so forbidType is 0 and isForbiddenNow returns false until
     * forbidType is set.
     */
    public UserForbidInfo() {

    }

    /**
     * Must stay in step with writeToParcel. Swapping the two int reads would silently put
     * timeHours into forbidType.
     */
    public UserForbidInfo(Parcel in) {
        this.currentTime = in.readString();
        this.forbidType = in.readInt();
        this.forbidReason = in.readString();
        this.forbidStartTime = in.readLong();
        this.forbidEndTime = in.readLong();
        this.timeHours = in.readInt();
    }

    public static final Creator<UserForbidInfo> CREATOR = new Creator<UserForbidInfo>() {
        @Override
        public UserForbidInfo createFromParcel(Parcel parcel) {
            return new UserForbidInfo(parcel);
        }

        @Override
        public UserForbidInfo[] newArray(int size) {
            return new UserForbidInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(currentTime);
        parcel.writeInt(forbidType);
        parcel.writeString(forbidReason);
        parcel.writeLong(forbidStartTime);
        parcel.writeLong(forbidEndTime);
        parcel.writeInt(timeHours);
    }
}
