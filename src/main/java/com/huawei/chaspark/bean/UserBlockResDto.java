/*
 * Holds a user's block state (status code, block end time, current time and a time span kept as a
 * string) so it can travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in the same order and types: int, long, long, then string.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的封禁状态 
 */
public class UserBlockResDto implements Parcelable {

    // 封禁状态
    public int blockStatus;

    // 封禁的结束时间
    public long blockEndTime;

    // 当前时间
    public long currentTime;

    // 限制的时间跨度
    public String timeHours;

    public int getBlockStatus() {
        return blockStatus;
    }

    public long getBlockEndTime() {
        return blockEndTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
    public String getTimeHours() {
        return timeHours;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public void setBlockEndTime(long blockEndTime) {
        this.blockEndTime = blockEndTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTimeHours(String timeHours) {
        this.timeHours = timeHours;
    }
    
    /**
     * Rebuilds instances through the Parcel constructor, so that constructor's read order decides
     * how a parcel is decoded.
     */
    public static final Creator<UserBlockResDto> CREATOR = new Creator<UserBlockResDto>() {
        @Override
        public UserBlockResDto createFromParcel(Parcel parcel) {
            return new UserBlockResDto(parcel);
        }

        @Override
        public UserBlockResDto[] newArray(int i) {
            return new UserBlockResDto[i];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads with no tags or lengths, so if a field is added, removed or moved here without the
     * same change in writeToParcel, every later value is read from the wrong bytes.
     */
    public UserBlockResDto(Parcel parcel) {
        blockStatus = parcel.readInt();
        blockEndTime = parcel.readLong();
        currentTime = parcel.readLong();
        timeHours = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    	parcel.writeInt(blockStatus);
        parcel.writeLong(blockEndTime);
        parcel.writeLong(currentTime);
        parcel.writeString(timeHours);
    }
}
