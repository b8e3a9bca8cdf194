/*
 * Carries one attachment's metadata plus in-memory progress fields, and flattens it to and from an
 * Android Parcel so it can be passed between components. writeToParcel and the Parcel constructor
 * must keep the same field order. The Disposable is never parceled, so a rebuilt copy holds no
 * handle on whatever task the original was tracking.
 */
package com.huawei.chaspark.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.rxjava3.disposables.Disposable;

public final class Attachment implements Parcelable {
    public String contentId;
    public String createTime;
    /**
     * transient only affects Java serialization. state, progress and uri are still written to the
     * Parcel below, while disposable is not.
     */
    public transient Disposable disposable;
    public String id;
    public String key;
    public String name;
    public int permit;
    public long size;
    public transient float progress;
    public transient int state;
    public int type;
    public transient Uri uri;

    public int describeContents() {
        return 0;
    }

    public Attachment() {
        // permit starts at 1 rather than Java's default of 0.
        this.permit = 1;
    }

    public Attachment(Parcel parcel) {
        // The readInt below overwrites this, so the parceled permit value wins.
        this.permit = 1;
        this.contentId = parcel.readString();
        this.createTime = parcel.readString();
        this.id = parcel.readString();
        this.key = parcel.readString();
        this.name = parcel.readString();
        this.permit = parcel.readInt();
        this.size = parcel.readLong();
        this.type = parcel.readInt();
        // Reads the Uri with Uri's class loader. A null uri written by writeParcelable reads back
        // as null.
        this.uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.state = parcel.readInt();
        this.progress = parcel.readFloat();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.contentId);
        parcel.writeString(this.createTime);
        parcel.writeString(this.id);
        parcel.writeString(this.key);
        parcel.writeString(this.name);
        parcel.writeInt(this.permit);
        parcel.writeLong(this.size);
        parcel.writeInt(this.type);
        // This order must mirror the Parcel constructor exactly: the five strings, then permit,
        // size, type, uri, state and progress.
        parcel.writeParcelable(this.uri, i);
        parcel.writeInt(this.state);
        parcel.writeFloat(this.progress);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        public Attachment createFromParcel(Parcel parcel) {
            return new Attachment(parcel);
        }

        public Attachment[] newArray(int i) {
            return new Attachment[i];
        }
    };
}
