/*
 * Immutable Parcelable that carries a video URL, its default orientation, an optional
 * PlayVideoInfo and a fromFloat flag between components. writeToParcel and Creator must keep one
 * field order: url, landscape as 0 or 1, a presence marker followed by videoInfo, then fromFloat.
 */
package com.huawei.chaspark.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.chaspark.webview.plugin.entry.PlayVideoInfo;

import kotlin.jvm.internal.Intrinsics;

public final class H5FullScreenData implements Parcelable {

    public static final Parcelable.Creator<H5FullScreenData> CREATOR = new Creator();

    /**
     * 视频播放地址
     */
    public final String url;
    /**
     * video默认播放方向
     */
    public final boolean landscape;

    public final PlayVideoInfo videoInfo;
    public final boolean fromFloat;

    public H5FullScreenData(String url, boolean landscape, PlayVideoInfo videoInfo, boolean fromFloat) {
        this.url = url;
        this.landscape = landscape;
        this.videoInfo = videoInfo;
        this.fromFloat = fromFloat;
    }

    public final String getUrl() {
        return this.url;
    }

    public final PlayVideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    public final boolean isLandscape() {
        return this.landscape;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Equality and hashCode use only url, so two instances with the same URL but a different
        // orientation or info are equal.
        return other instanceof H5FullScreenData ? TextUtils.equals(this.url, ((H5FullScreenData) other).url) : false;
    }

    public int hashCode() {
        return this.url != null ? this.url.hashCode() : 0;
    }

    public String toString() {
        return "H5FullScreenData(url=" + this.url + ", isLandscape=" + this.landscape + ", videoInfo=" + this.videoInfo + ", fromFloat=" + this.fromFloat + ")";
    }

    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.url);
        out.writeInt(this.landscape ? 1 : 0);
        // The 0 or 1 marker tells the reader whether PlayVideoInfo's fields follow.
        if (this.videoInfo == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            this.videoInfo.writeToParcel(out, flags);
        }

        out.writeInt(this.fromFloat ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator {
        public final H5FullScreenData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the reads happen in the written order;
            // reordering these arguments would misread the parcel.
            return new H5FullScreenData(parcel.readString(), parcel.readInt() != 0, parcel.readInt() == 0 ? null : PlayVideoInfo.CREATOR.createFromParcel(parcel), parcel.readInt() != 0);
        }

        public final H5FullScreenData[] newArray(int size) {
            return new H5FullScreenData[size];
        }
    }
}
