/*
 * Describes a user's block state and passes it through an Android Parcel. It holds a status code,
 * the block's end time, the current system time and a duration string, each exposed through a
 * getter and a setter.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBlockResDto implements Parcelable {
    /** 封禁状态 */
    private int blockStatus;

    /** 解封时间 */
    private long blockEndTime;
    /**当前时间，系统时间*/
    private long currentTime;
    /**封禁时间跨度*/
    private String timeHours;
    /**
     * This field order must mirror writeToParcel: int status, long end time, long current time,
     * then the duration string.
     */
    public UserBlockResDto(Parcel in) {
        blockStatus = in.readInt();
        blockEndTime = in.readLong();
        currentTime = in.readLong();
        timeHours = in.readString();
    }

    public long getBlockEndTime() {
        return blockEndTime;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getTimeHours() {
        return timeHours;
    }

    /**
     * Parcel uses CREATOR to rebuild instances. newArray only allocates empty slots of the given
     * size.
     */
    public static final Creator<UserBlockResDto> CREATOR = new Creator<UserBlockResDto>() {
        @Override
        public UserBlockResDto createFromParcel(Parcel in) {
            return new UserBlockResDto(in);
        }

        @Override
        public UserBlockResDto[] newArray(int size) {
            return new UserBlockResDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The times use writeLong so they keep their full 64-bit range when read back with
        // readLong.
        dest.writeInt(blockStatus);
        dest.writeLong(blockEndTime);
        dest.writeLong(currentTime);
        dest.writeString(timeHours);
    }

    public void setBlockEndTime(long blockEndTime) {
        this.blockEndTime = blockEndTime;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTimeHours(String timeHours) {
        this.timeHours = timeHours;
    }
}
