/*
 * Carries a hotspot domain's name, id and label flag as a Parcelable. The parcel order is
 * domainName, domainId, isLabel, which differs from the order the fields are declared in. link has
 * a getter but no setter, and it is not part of the parcel data.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotspotDomains implements Parcelable {
    public static final Creator<HotspotDomains> CREATOR = new Creator<HotspotDomains>() {
        @Override
        public HotspotDomains createFromParcel(Parcel parcel) {
            return new HotspotDomains(parcel);
        }

        @Override
        public HotspotDomains[] newArray(int size) {
            return new HotspotDomains[size];
        }
    };
    private String domainId;
    private String domainName;
    private int isLabel;
    private String link;

    /**
     * Reads domainName before domainId to match writeToParcel. Reordering these to follow the
     * field declarations would swap the two values.
     */
    public HotspotDomains(Parcel parcel) {
        this.domainName = parcel.readString();
        this.domainId = parcel.readString();
        this.isLabel = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDomainId() {
        return this.domainId;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public int getIsLabel() {
        return this.isLabel;
    }

    public String getLink() {
        return this.link;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setIsLabel(int isLabel) {
        this.isLabel = isLabel;
    }

    /**
     * Writes the same three fields in the order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.domainName);
        parcel.writeString(this.domainId);
        parcel.writeInt(this.isLabel);
    }
}
