/*
 * Holds one invitation code record and copies all 21 of its fields through an Android Parcel. The
 * record covers the code, its validity window and period, its state, a role permission with its
 * own expiry period, invite counts, a scene, and creator and updater details. Every field has a
 * getter and a setter that store values unchecked. The Parcel constructor is the only constructor
 * declared, so instances come from unparceling. Times are strings and are never parsed here.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryInvitationCodeBean implements Parcelable {
    public String code;
    /**
     * codePeriod and codePeriodUnit are a pair of plain ints. This class never combines them into
     * a duration.
     */
    public int codePeriod;
    public int codePeriodUnit;
    public int codeState;
    /**
     * createTime and updateTime are Strings here, so comparing them as numbers would first need
     * parsing.
     */
    public String createTime;
    public String creator;
    public String expireEndTime;
    /**
     * expireSecond is a String even though the other period values are ints. It is parceled with
     * writeString.
     */
    public String expireSecond;
    public String expireStartTime;
    public String id;
    /**
     * inviteNumber and inviteNumberLimit are independent ints. Nothing in this class keeps the
     * count at or below the limit.
     */
    public int inviteNumber;
    public int inviteNumberLimit;
    /**
     * isCodeExpiration is an int flag, not a boolean, and is parceled with writeInt.
     */
    public int isCodeExpiration;
    public String roleExpireName;
    public int roleExpirePeriod;
    public String rolePermission;
    /**
     * rolePermission is a String and rolePermissionType is an int. The class does not relate the
     * two.
     */
    public int rolePermissionType;
    public String updateTime;
    /**
     * updator and updaterName are separate strings, both written after creator and createTime.
     */
    public String updaterName;
    public String updator;
    public String useScene;

    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExpireStartTime() {
        return this.expireStartTime;
    }

    public void setExpireStartTime(String expireStartTime) {
        this.expireStartTime = expireStartTime;
    }

    public String getExpireEndTime() {
        return this.expireEndTime;
    }

    public void setExpireEndTime(String expireEndTime) {
        this.expireEndTime = expireEndTime;
    }

    public int getCodePeriod() {
        return this.codePeriod;
    }

    /**
     * There is no range check, so zero or negative periods are stored and parceled as given.
     */
    public void setCodePeriod(int codePeriod) {
        this.codePeriod = codePeriod;
    }

    public int getCodePeriodUnit() {
        return this.codePeriodUnit;
    }

    public void setCodePeriodUnit(int codePeriodUnit) {
        this.codePeriodUnit = codePeriodUnit;
    }

    public int getCodeState() {
        return this.codeState;
    }

    public void setCodeState(int codeState) {
        this.codeState = codeState;
    }

    public String getRolePermission() {
        return this.rolePermission;
    }

    public void setRolePermission(String rolePermission) {
        this.rolePermission = rolePermission;
    }

    public int getRolePermissionType() {
        return this.rolePermissionType;
    }

    public void setRolePermissionType(int rolePermissionType) {
        this.rolePermissionType = rolePermissionType;
    }

    public String getRoleExpireName() {
        return this.roleExpireName;
    }

    public void setRoleExpireName(String roleExpireName) {
        this.roleExpireName = roleExpireName;
    }

    public int getRoleExpirePeriod() {
        return this.roleExpirePeriod;
    }

    public void setRoleExpirePeriod(int roleExpirePeriod) {
        this.roleExpirePeriod = roleExpirePeriod;
    }

    public int getInviteNumber() {
        return this.inviteNumber;
    }

    /**
     * A count above inviteNumberLimit is stored without any check.
     */
    public void setInviteNumber(int inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public int getInviteNumberLimit() {
        return this.inviteNumberLimit;
    }

    public void setInviteNumberLimit(int inviteNumberLimit) {
        this.inviteNumberLimit = inviteNumberLimit;
    }

    public String getUseScene() {
        return this.useScene;
    }

    public void setUseScene(String useScene) {
        this.useScene = useScene;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdator() {
        return this.updator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public String getUpdaterName() {
        return this.updaterName;
    }

    public void setUpdaterName(String updaterName) {
        this.updaterName = updaterName;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsCodeExpiration() {
        return this.isCodeExpiration;
    }

    /**
     * Any int is accepted here; the value is not restricted to 0 or 1.
     */
    public void setIsCodeExpiration(int isCodeExpiration) {
        this.isCodeExpiration = isCodeExpiration;
    }

    public String getExpireSecond() {
        return this.expireSecond;
    }

    public void setExpireSecond(String expireSecond) {
        this.expireSecond = expireSecond;
    }

    /**
     * Writes 21 values in a fixed order that differs from declaration order. Identity and expiry
     * strings come first, then the code period and state ints, the role fields, the invite counts,
     * the scene and audit strings, and isCodeExpiration last. The Parcel constructor must mirror
     * this sequence exactly.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.code);
        parcel.writeString(this.expireStartTime);
        parcel.writeString(this.expireEndTime);
        parcel.writeString(this.expireSecond);
        parcel.writeInt(this.codePeriod);
        parcel.writeInt(this.codePeriodUnit);
        parcel.writeInt(this.codeState);
        parcel.writeString(this.rolePermission);
        parcel.writeInt(this.rolePermissionType);
        parcel.writeString(this.roleExpireName);
        parcel.writeInt(this.roleExpirePeriod);
        parcel.writeInt(this.inviteNumber);
        parcel.writeInt(this.inviteNumberLimit);
        parcel.writeString(this.useScene);
        parcel.writeString(this.creator);
        parcel.writeString(this.createTime);
        parcel.writeString(this.updator);
        parcel.writeString(this.updaterName);
        parcel.writeString(this.updateTime);
        parcel.writeInt(this.isCodeExpiration);
    }

    /**
     * Reads the same 21 values in writeToParcel's order: 13 strings and 8 ints interleaved. Any
     * position where a readInt meets a written string, or the reverse, would misread every field
     * after it.
     */
    public HistoryInvitationCodeBean(Parcel parcel) {
        this.id = parcel.readString();
        this.code = parcel.readString();
        this.expireStartTime = parcel.readString();
        this.expireEndTime = parcel.readString();
        this.expireSecond = parcel.readString();
        this.codePeriod = parcel.readInt();
        this.codePeriodUnit = parcel.readInt();
        this.codeState = parcel.readInt();
        this.rolePermission = parcel.readString();
        this.rolePermissionType = parcel.readInt();
        this.roleExpireName = parcel.readString();
        this.roleExpirePeriod = parcel.readInt();
        this.inviteNumber = parcel.readInt();
        this.inviteNumberLimit = parcel.readInt();
        this.useScene = parcel.readString();
        this.creator = parcel.readString();
        this.createTime = parcel.readString();
        this.updator = parcel.readString();
        this.updaterName = parcel.readString();
        this.updateTime = parcel.readString();
        this.isCodeExpiration = parcel.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<HistoryInvitationCodeBean> CREATOR = new Creator<HistoryInvitationCodeBean>() {
        public HistoryInvitationCodeBean createFromParcel(Parcel parcel) {
            return new HistoryInvitationCodeBean(parcel);
        }

        public HistoryInvitationCodeBean[] newArray(int i) {
            return new HistoryInvitationCodeBean[i];
        }
    };
}
