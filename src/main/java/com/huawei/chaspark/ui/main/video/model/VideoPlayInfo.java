/*
 * Holds the play links, subtitle and live data for one video and moves them across Android
 * components as a Parcelable. The Parcel constructor reads sixteen strings, the viewLink byte and
 * the videoTotalTime long in the order writeToParcel writes them, and CREATOR wraps that
 * constructor. positionRecord is not in the stream, so a rebuilt instance starts at -1.
 * hasSubtitle and isLive derive their answers from whether en, zh and liveUrl are non-empty.
 */
package com.huawei.chaspark.ui.main.video.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 视频播放链接信息
 */
public class VideoPlayInfo implements Parcelable {

    private String captionStatus;
    private String high;
    private String medium;
    private String low;
    private String audio;
    private String extreme;
    private String totalTime;
    private String adapt;
    private String source;
    private String jpg;
    private String transcodeProgress;
    private String runningTime;
    private String status;
    private String en;
    private String zh;
    private String liveUrl;

    //当前播放位置
    private int positionRecord = -1;
    //是否直接进入直播间观看,不经过直播页面
    private boolean viewLink;
    /**
     * Parceled as a long and separate from the string totalTime; both are written and read back.
     */
    private long videoTotalTime;

    /**
     * Must read in the same order writeToParcel writes; a field added to one side only shifts all
     * later reads onto the wrong fields.
     */
    public VideoPlayInfo(Parcel in) {
        captionStatus = in.readString();
        high = in.readString();
        medium = in.readString();
        low = in.readString();
        audio = in.readString();
        extreme = in.readString();
        totalTime = in.readString();
        adapt = in.readString();
        source = in.readString();
        jpg = in.readString();
        transcodeProgress = in.readString();
        runningTime = in.readString();
        status = in.readString();
        en = in.readString();
        zh = in.readString();
        liveUrl = in.readString();
        // Only byte 1 reads as true, matching the 1/0 encoding in writeToParcel.
        viewLink = in.readByte() == 1;
        videoTotalTime = in.readLong();
    }


    public static final Creator<VideoPlayInfo> CREATOR = new Creator<VideoPlayInfo>() {
        @Override
        public VideoPlayInfo createFromParcel(Parcel in) {
            return new VideoPlayInfo(in);
        }

        @Override
        public VideoPlayInfo[] newArray(int size) {
            return new VideoPlayInfo[size];
        }
    };

    public String getAdapt() {
        return adapt;
    }

    public String getAudio() {
        return audio;
    }

    public String getCaptionStatus() {
        return captionStatus;
    }

    public String getEn() {
        return en;
    }

    public String getExtreme() {
        return extreme;
    }

    public String getHigh() {
        return high;
    }

    public String getJpg() {
        return jpg;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLow() {
        return low;
    }

    public String getMedium() {
        return medium;
    }

    /**
     * Returns -1 until set, also after unparceling, since the field is not parceled.
     */
    public int getPositionRecord() {
        return positionRecord;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getTranscodeProgress() {
        return transcodeProgress;
    }

    public long getVideoTotalTime() {
        return videoTotalTime;
    }

    public String getZh() {
        return zh;
    }

    /**
     * True when at least one subtitle string is non-null and non-empty. For example, en "" and zh
     * "x" gives true, and both null gives false.
     */
    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(en) || !TextUtils.isEmpty(zh);
    }

    /**
     * A non-empty liveUrl marks the entry as live; null or "" gives false.
     */
    public boolean isLive() {
        return !TextUtils.isEmpty(liveUrl);
    }

    public boolean isViewLink() {
        return viewLink;
    }

    public void setAdapt(String adapt) {
        this.adapt = adapt;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setCaptionStatus(String captionStatus) {
        this.captionStatus = captionStatus;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setExtreme(String extreme) {
        this.extreme = extreme;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setJpg(String jpg) {
        this.jpg = jpg;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setPositionRecord(int positionRecord) {
        this.positionRecord = positionRecord;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setTranscodeProgress(String transcodeProgress) {
        this.transcodeProgress = transcodeProgress;
    }

    public void setVideoTotalTime(long videoTotalTime) {
        this.videoTotalTime = videoTotalTime;
    }

    public void setViewLink(boolean viewLink) {
        this.viewLink = viewLink;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(captionStatus);
        dest.writeString(high);
        dest.writeString(medium);
        dest.writeString(low);
        dest.writeString(audio);
        dest.writeString(extreme);
        dest.writeString(totalTime);
        dest.writeString(adapt);
        dest.writeString(source);
        dest.writeString(jpg);
        dest.writeString(transcodeProgress);
        dest.writeString(runningTime);
        dest.writeString(status);
        dest.writeString(en);
        dest.writeString(zh);
        dest.writeString(liveUrl);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (viewLink ? 1 : 0));
        dest.writeLong(videoTotalTime);
    }
}
