/*
 * Parcelable block record: an int status, end and current times as longs, a duration string, a
 * name and a reason. The Parcel constructor reads them in the same order writeToParcel writes
 * them, which is one int, two longs, then three strings. CREATOR rebuilds instances through that
 * constructor. Only name and reason have setters; the other fields have no setter in this class.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NickUserBlockResDto implements Parcelable {
    private int blockStatus; // 封禁状态

    private long blockEndTime; // 封禁结束时间

    /**
     * Parceled with the other fields but has no getter here.
     */
    private long currentTime; // 当前时间

    private String timeHours; // 封禁时长（小时）

    private String name;

    private String reason; // 封禁原因

    public static final Creator<NickUserBlockResDto> CREATOR = new Creator<NickUserBlockResDto>() {
        @Override
        public NickUserBlockResDto createFromParcel(Parcel in) {
            return new NickUserBlockResDto(in);
        }

        @Override
        public NickUserBlockResDto[] newArray(int size) {
            return new NickUserBlockResDto[size];
        }
    };

    public NickUserBlockResDto(Parcel parcel) {
        blockStatus = parcel.readInt();
        // blockEndTime comes before currentTime on both sides; swapping either pair of calls would
        // exchange the two longs without any error, since both are read as long.
        blockEndTime = parcel.readLong();
        currentTime = parcel.readLong();
        timeHours = parcel.readString();
        name = parcel.readString();
        reason = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(blockStatus);
        parcel.writeLong(blockEndTime);
        parcel.writeLong(currentTime);
        parcel.writeString(timeHours);
        parcel.writeString(name);
        parcel.writeString(reason);
    }

    public long getBlockEndTime() {
        return blockEndTime;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    public String getTimeHours() {
        return timeHours;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
