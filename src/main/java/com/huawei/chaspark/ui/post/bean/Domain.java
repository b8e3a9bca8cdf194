/*
 * Holds one domain's id, name and isLabel value and parcels them. The constructor reads the two
 * strings and the int in the same order that writeToParcel writes them.
 */
package com.huawei.chaspark.ui.post.bean;

import com.huawei.chaspark.bean.ArticleContent;

import android.os.Parcel;
import android.os.Parcelable;

public final class Domain implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild Domain objects, such as the elements of a
     * typed list.
     */
    public static final Parcelable.Creator<Domain> CREATOR = new Parcelable.Creator<Domain>() {
        @Override // android.os.Parcelable.Creator
        public Domain createFromParcel(Parcel in) {
            return new Domain(in);
        }

        @Override // android.os.Parcelable.Creator
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };
    public String domainId;
    public String domainName;
    public int isLabel;

    public Domain() {
    }

    public Domain(Parcel in) {
        this.domainId = in.readString();
        this.domainName = in.readString();
        this.isLabel = in.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.domainId);
        dest.writeString(this.domainName);
        dest.writeInt(this.isLabel);
    }
}
