/*
 * Parcelable live-room state with a nested LiveRoomDetail, start and end times, flags and language
 * fields, plus helpers that derive the language, ended, not-started and playback states. The time
 * checks compare System.currentTimeMillis against startTime or endTime multiplied by 1000, so both
 * times are held as epoch seconds. When liveRoomDetail is present, its status also gates the ended
 * and not-started results.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 直播信息
 */
public class LiveRoom implements Parcelable {
    public String liveStatus;

    public LiveRoomDetail liveRoomDetail;

    public long endTime;

    public long startTime;

    public boolean allow;

    public boolean realNameComment;

    public boolean allowApplyMeeting;

    public boolean showChat;

    public String liveType;

    public String multLang;

    public int meetingType;

    @SerializedName("actid")
    public String actId;

    public String contentId;

    public String token;

    /**
     * Language codes that isEnglish matches against liveType and multLang.
     */
    private static final String LANG_ALL = "all";

    private static final String LANG_EN = "en";

    public LiveRoom(Parcel parcel){
        liveRoomDetail = parcel.readParcelable(LiveRoomDetail.class.getClassLoader());
        showChat = parcel.readByte() != 0;
        liveStatus = parcel.readString();
        startTime = parcel.readLong();
        endTime = parcel.readLong();
        // 读取顺序须与 writeToParcel 一致
        allow = parcel.readByte() != 0;
        actId = parcel.readString();
        contentId = parcel.readString();
        token = parcel.readString();
        liveType = parcel.readString();
        multLang = parcel.readString();
        // Reads these booleans with == 1, while earlier flags use != 0; both agree because
        // writeToParcel only writes 1 or 0.
        allowApplyMeeting = parcel.readByte() == 1;
        meetingType = parcel.readInt();
        realNameComment = parcel.readByte() == 1;
    }

    /**
     * Returns true when liveType is "en", or when liveType is "all" and multLang is "en"; any
     * other combination, including null values, returns false.
     */
    public boolean isEnglish() {
        if (liveType == null) {
            return false;
        }
        if (liveType.equals(LANG_EN)) {
            return true;
        }
        if (liveType.equals(LANG_ALL)) {
            if (multLang == null) {
                return false;
            } else if (multLang.equals(LANG_EN)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否直播结束
     * @return 直播是否结束
     */
    public boolean isLiveEnded() {
        // Without a detail object, only the clock decides; for example, endTime 1000 means ended
        // once the clock passes 1000000 ms. With a detail object, status must also be 2, so a room
        // with status 1 past endTime still counts as not ended.
        if (liveRoomDetail == null) {
            return System.currentTimeMillis() > endTime * 1000L;
        } else {
            return liveRoomDetail.getStatus() == 2 && System.currentTimeMillis() > endTime * 1000L;
        }
    }

    /**
     * 直播未开始
     * @return 直播是否未开始
     */
    public boolean isLiveNotStarted() {
        // Mirrors isLiveEnded: with a detail object, status 1 means started even while the clock
        // is still before startTime.
        if (liveRoomDetail == null) {
            return System.currentTimeMillis() < startTime * 1000L;
        } else {
            return liveRoomDetail.getStatus() != 1 && System.currentTimeMillis() < startTime * 1000L;
        }
    }

    /**
     * 是否直播回顾
     *
     * @return 结果
     */
    public boolean isLivePlayback() {
        // Compares against the string "4"; a null liveStatus yields false.
        return liveStatus != null && liveStatus.equals("4");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveRoomDetail, flags);
        dest.writeByte((byte) (showChat ? 1 : 0));
        dest.writeString(liveStatus);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (allow ? 1 : 0));
        dest.writeString(actId);
        dest.writeString(contentId);
        dest.writeString(token);
        dest.writeString(liveType);
        dest.writeString(multLang);
        dest.writeByte((byte) (allowApplyMeeting ? 1 : 0));
        dest.writeInt(meetingType);
        dest.writeByte((byte) (realNameComment ? 1 : 0));
    }

    public static final Creator<LiveRoom> CREATOR = new Creator<LiveRoom>() {
        @Override
        public LiveRoom createFromParcel(Parcel in) {
            return new LiveRoom(in);
        }

        @Override
        public LiveRoom[] newArray(int size) {
            return new LiveRoom[size];
        }
    };

}
