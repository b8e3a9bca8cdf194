/*
 * Tracks an attachment on the device by its Uri, name and byte size, along with an upload state,
 * progress and the UploadedAttachment result. It implements AttachmentItem: the id comes from the
 * uploaded record, and permit and type are fixed values. Parcelling keeps every field except the
 * disposable handle, so a restored copy has disposable set to null.
 */
package com.huawei.chaspark.ui.post.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import io.reactivex.rxjava3.disposables.Disposable;

public final class LocalAttachment implements AttachmentItem {
    public static final Parcelable.Creator<LocalAttachment> CREATOR = new Parcelable.Creator<LocalAttachment>() {
        @Override
        public LocalAttachment createFromParcel(Parcel source) {
            return new LocalAttachment(source);
        }

        @Override
        public LocalAttachment[] newArray(int size) {
            return new LocalAttachment[size];
        }
    };
    public int state;
    public String name;
    // runtime-only upload handle, excluded from JSON
    @Expose(deserialize = false, serialize = false)
    public Disposable disposable;
    public long size;
    public float progress;
    public UploadedAttachment uploaded;
    public Uri uri;

    public LocalAttachment() {
    }

    /**
     * The read order is uri, name, size, state, progress, uploaded. This differs from the field
     * declaration order; it is writeToParcel's order that must be matched.
     */
    public LocalAttachment(Parcel parcel) {
        this.uri = parcel.readParcelable(Uri.class.getClassLoader());
        this.name = parcel.readString();
        this.size = parcel.readLong();
        this.state = parcel.readInt();
        this.progress = parcel.readFloat();
        this.uploaded = parcel.readParcelable(UploadedAttachment.class.getClassLoader());
    }

    @Override // com.huawei.chaspark.ui.post.bean.AttachmentItem
    public String getId() {
        // Copied to a local so the null check and the id read see the same object. Until an upload
        // result exists, the id is an empty string.
        UploadedAttachment uploadedAttachment = this.uploaded;
        return uploadedAttachment == null ? "" : uploadedAttachment.id;
    }

    @Override // com.huawei.chaspark.ui.post.bean.AttachmentItem
    public String getName() {
        return this.name;
    }

    @Override // com.huawei.chaspark.ui.post.bean.AttachmentItem
    public int getPermit() {
        return 1;
    }

    @Override // com.huawei.chaspark.ui.post.bean.AttachmentItem
    public long getSize() {
        return this.size;
    }

    @Override // com.huawei.chaspark.ui.post.bean.AttachmentItem
    public int getType() {
        return 0;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeInt(this.state);
        dest.writeFloat(this.progress);
        dest.writeParcelable(this.uploaded, flags);
    }
}
