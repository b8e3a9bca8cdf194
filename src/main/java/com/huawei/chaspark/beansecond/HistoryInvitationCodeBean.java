/*
 * Parcelable record of one invitation code: the code, its validity window and period, its state,
 * role permission settings, invite counts, usage scene, creator and updater data, and an
 * expiration flag. The Parcel constructor and writeToParcel move all 21 fields in one shared
 * order, so they must change together. Getters exist for only some fields and setters for fewer
 * still; the other fields are carried only through the parcel.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description  HistoryInvitationCodeBean
 */
public class HistoryInvitationCodeBean implements Parcelable {
    private String id;
    private String code;
    private String expireStartTime;
    private String expireEndTime;
    /**
     * expireSecond is a String, unlike the int period fields, so any arithmetic on it needs
     * parsing first.
     */
    private String expireSecond;
    private int codePeriod;
    private int codePeriodUnit;
    private int codeState;
    private String rolePermission;
    private int rolePermissionType;
    private String roleExpireName;
    private int roleExpirePeriod;
    /**
     * inviteNumber and inviteNumberLimit are ints written next to each other in the parcel; only
     * inviteNumber has a getter here.
     */
    private int inviteNumber;
    private int inviteNumberLimit;
    private String useScene;
    private String creator;
    private String createTime;
    private String updator;
    private String updaterName;
    private String updateTime;
    private int isCodeExpiration;

    /**
     * Reads the 21 values in declaration order, strings with readString and ints with readInt;
     * there are no long or boolean fields.
     */
    public HistoryInvitationCodeBean(Parcel in) {
        id = in.readString();
        code = in.readString();
        expireStartTime = in.readString();
        expireEndTime = in.readString();
        expireSecond = in.readString();
        codePeriod = in.readInt();
        codePeriodUnit = in.readInt();
        codeState = in.readInt();
        rolePermission = in.readString();
        rolePermissionType = in.readInt();
        roleExpireName = in.readString();
        roleExpirePeriod = in.readInt();
        inviteNumber = in.readInt();
        inviteNumberLimit = in.readInt();
        useScene = in.readString();
        creator = in.readString();
        createTime = in.readString();
        updator = in.readString();
        updaterName = in.readString();
        updateTime = in.readString();
        isCodeExpiration = in.readInt();
    }

    public static final Creator<HistoryInvitationCodeBean> CREATOR = new Creator<HistoryInvitationCodeBean>() {
        @Override
        public HistoryInvitationCodeBean createFromParcel(Parcel in) {
            return new HistoryInvitationCodeBean(in);
        }

        @Override
        public HistoryInvitationCodeBean[] newArray(int size) {
            return new HistoryInvitationCodeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public int getCodeState() {
        return codeState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getExpireSecond() {
        return expireSecond;
    }

    public String getId() {
        return id;
    }

    public int getInviteNumber() {
        return inviteNumber;
    }

    /**
     * isCodeExpiration is an int flag, not a boolean, and is the last value in the parcel.
     */
    public int getIsCodeExpiration() {
        return isCodeExpiration;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUseScene() {
        return useScene;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Writes all 21 fields in declaration order, matching the Parcel constructor. A new field must
     * be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(expireStartTime);
        dest.writeString(expireEndTime);
        dest.writeString(expireSecond);
        dest.writeInt(codePeriod);
        dest.writeInt(codePeriodUnit);
        dest.writeInt(codeState);
        dest.writeString(rolePermission);
        dest.writeInt(rolePermissionType);
        dest.writeString(roleExpireName);
        dest.writeInt(roleExpirePeriod);
        dest.writeInt(inviteNumber);
        dest.writeInt(inviteNumberLimit);
        dest.writeString(useScene);
        dest.writeString(creator);
        dest.writeString(createTime);
        dest.writeString(updator);
        dest.writeString(updaterName);
        dest.writeString(updateTime);
        dest.writeInt(isCodeExpiration);
    }
}
