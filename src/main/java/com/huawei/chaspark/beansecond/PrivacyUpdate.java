/*
 * Parcelable record of a privacy update: privacyId, manageId, versionNumber and an isPush flag. It
 * is built either from a privacyId and versionNumber or from a Parcel. Both Parcel methods use the
 * order privacyId, manageId, versionNumber, isPush.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description  privacy update
 */
public class PrivacyUpdate implements Parcelable {
    private String privacyId;
    private String manageId;
    private  String versionNumber;
    private boolean isPush;

    /**
     * Leaves manageId null and isPush false until the setters are called.
     */
    public PrivacyUpdate(String privacyId, String versionNumber) {
        this.privacyId = privacyId;
        this.versionNumber = versionNumber;
    }

    public PrivacyUpdate(Parcel in) {
        privacyId = in.readString();
        manageId = in.readString();
        versionNumber = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        isPush = in.readByte() != 0;
    }

    public static final Creator<PrivacyUpdate> CREATOR = new Creator<PrivacyUpdate>() {
        @Override
        public PrivacyUpdate createFromParcel(Parcel in) {
            return new PrivacyUpdate(in);
        }

        @Override
        public PrivacyUpdate[] newArray(int size) {
            return new PrivacyUpdate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getManageId() {
        return manageId;
    }

    public String getPrivacyId() {
        return privacyId;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    /**
     * The accessor name follows the isPush field, so setPush is its matching setter.
     */
    public boolean isPush() {
        return isPush;
    }

    public void setManageId(String manageId) {
        this.manageId = manageId;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(privacyId);
        dest.writeString(manageId);
        dest.writeString(versionNumber);
        dest.writeByte((byte) (isPush ? 1 : 0));
    }
}
