/*
 * Describes a domain entry with public id, name, sub-id, label flag and name fields. It is
 * parceled in field order, can be copied through a constructor, and prints every field through
 * toString.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class Domain implements Parcelable {
    public static final Creator<Domain> CREATOR = new Creator<Domain>() {
        @Override
        public Domain createFromParcel(Parcel parcel) {
            return new Domain(parcel);
        }

        @Override
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };
    public String domainId;
    public String domainName;
    public String domainSubId;
    public int isLabel;
    public String name;

    public Domain() {
    }

    public Domain(Parcel parcel) {
        this.domainId = parcel.readString();
        this.domainName = parcel.readString();
        this.domainSubId = parcel.readString();
        this.isLabel = parcel.readInt();
        this.name = parcel.readString();
    }

    /**
     * Field-by-field copy. The strings are immutable, so the copy and the source can change their
     * fields independently. Passing a null domain throws NullPointerException at the first field
     * access.
     */
    public Domain(Domain domain) {
        this.domainId = domain.domainId;
        this.domainName = domain.domainName;
        this.domainSubId = domain.domainSubId;
        this.isLabel = domain.isLabel;
        this.name = domain.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists all five fields. A null string prints as the text null between the quotes.
     */
    @Override
    public String toString() {
        return "Domain{domainId='" + this.domainId + "', domainName='" + this.domainName + "', domainSubId='" + this.domainSubId + "', isLabel=" + this.isLabel + ", name='" + this.name + "'}";
    }

    /**
     * The order domainId, domainName, domainSubId, isLabel, name must stay the same as in the
     * parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.domainId);
        parcel.writeString(this.domainName);
        parcel.writeString(this.domainSubId);
        parcel.writeInt(this.isLabel);
        parcel.writeString(this.name);
    }
}
