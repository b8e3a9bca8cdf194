/*
 * Immutable value that carries a video's layout (top inset, width, height), its live flag and its
 * VideoPlayInfo, so it can pass between Android components in a Parcel. writeToParcel and
 * ParcelCreator.createFromParcel must keep the same field order: four ints, with the live flag as
 * 1 or 0, then the nested Parcelable. equals and hashCode both cover all five fields, and
 * videoInfo is compared null-safely.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * 视频播放参数类
 */
public final class PlayVideoInfo implements Parcelable {
    public final int topInset;

    public final int width;

    public final int height;

    public final boolean isLive;

    public final VideoPlayInfo videoInfo;

    public PlayVideoInfo(int topInset, int width, int height, boolean isLive,
        VideoPlayInfo videoInfo) {
        this.topInset = topInset;
        this.width = width;
        this.height = height;
        this.isLive = isLive;
        this.videoInfo = videoInfo;
    }

    public final int getTopInset() {
        return topInset;
    }

    public final VideoPlayInfo getVideoInfo() {
        return videoInfo;
    }

    public final int getHeight() {
        return height;
    }

    public final boolean isLive() {
        return isLive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayVideoInfo)) {
            return false;
        }
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) other;
        if (topInset != playVideoInfo.topInset) {
            return false;
        }
        if (width != playVideoInfo.width) {
            return false;
        }
        if (height != playVideoInfo.height) {
            return false;
        }
        if (isLive != playVideoInfo.isLive) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to videoInfo.equals.
        if (!Intrinsics.areEqual(videoInfo, playVideoInfo.videoInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int topInsetHash = Integer.hashCode(topInset);
        int widthHash = Integer.hashCode(width);
        int heightHash = Integer.hashCode(height);
        int liveHash = isLive ? 1 : 0;
        int videoInfoHash = videoInfo == null ? 0 : videoInfo.hashCode();
        // Folds the fields in declaration order with multiplier 31, then adds videoInfo's hash
        // unmultiplied; e.g. topInset 0, width 1, height 2, live true and null videoInfo give
        // ((((0*31+1)*31+2)*31+1)*31) = 31744, and overflow simply wraps.
        return videoInfoHash + (((((((topInsetHash * 31) + widthHash) * 31) + heightHash) * 31) + liveHash) * 31);
    }

    @Override
    public String toString() {
        return "PlayVideoInfo(topInset=" + topInset + ", width=" + width + ", height=" + height + ", isLive=" + isLive + ", videoInfo=" + videoInfo + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fails at once with the parameter name if the Parcel is null, before anything is written.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(topInset);
        out.writeInt(width);
        out.writeInt(height);
        // The flag travels as an int, 1 or 0, and is read back with any non-zero value meaning
        // true.
        out.writeInt(isLive ? 1 : 0);
        out.writeParcelable(videoInfo, flags);
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<PlayVideoInfo> CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator<PlayVideoInfo> {

        @Override
        public PlayVideoInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the three readInt calls fill topInset,
            // width and height in the order writeToParcel wrote them.
            return new PlayVideoInfo(parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt() != 0,
                (VideoPlayInfo) parcel.readParcelable(PlayVideoInfo.class.getClassLoader()));
        }

        @Override
        public PlayVideoInfo[] newArray(int size) {
            // Returns an array of nulls with the requested length, for use when a Parcel reads
            // typed arrays.
            return new PlayVideoInfo[size];
        }
    }
}
