/*
 * Records a privacy id and version number plus a manageId and an isPush flag, and copies all four
 * through an Android Parcel. The two-string constructor leaves manageId null and isPush false
 * until setters fill them. The Parcel order (privacyId, manageId, versionNumber, isPush) differs
 * from the constructor's argument order.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivacyUpdate implements Parcelable {
    public String manageId;
    public String privacyId;
    public boolean isPush;
    public String versionNumber;

    public int describeContents() {
        return 0;
    }

    public PrivacyUpdate(String privacyId, String versionNumber) {
        this.privacyId = privacyId;
        this.versionNumber = versionNumber;
    }

    public String getPrivacyId() {
        return this.privacyId;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }

    public String getVersionNumber() {
        return this.versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public boolean isPush() {
        return this.isPush;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    public String getManageId() {
        return this.manageId;
    }

    public void setManageId(String manageId) {
        this.manageId = manageId;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.privacyId);
        parcel.writeString(this.manageId);
        parcel.writeString(this.versionNumber);
        // isPush is stored as a byte: 1 for true, 0 for false.
        parcel.writeByte(this.isPush ? (byte) 1 : 0);
    }

    public PrivacyUpdate(Parcel parcel) {
        this.privacyId = parcel.readString();
        this.manageId = parcel.readString();
        this.versionNumber = parcel.readString();
        // Any non-zero byte reads back as true, so a written 1 restores true and a 0 restores
        // false.
        this.isPush = parcel.readByte() != 0;
    }

    public static final Creator<PrivacyUpdate> CREATOR = new Creator<PrivacyUpdate>() {
        public PrivacyUpdate createFromParcel(Parcel parcel) {
            return new PrivacyUpdate(parcel);
        }

        public PrivacyUpdate[] newArray(int i) {
            return new PrivacyUpdate[i];
        }
    };
}
