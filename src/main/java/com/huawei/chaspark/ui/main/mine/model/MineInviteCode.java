/*
 * Carries an invitation code and its attributes (validity window, period and unit, usage scene,
 * state, role permission settings and invite counts), and makes it Parcelable for passing between
 * components. The class declares only the Parcel constructor, so CREATOR is the only way shown to
 * build one; the setters can then overwrite individual values. All fifteen fields are Strings,
 * numeric-looking ones included. The Parcel constructor and writeToParcel move them in the same
 * fixed order.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MineInviteCode implements Parcelable {

    /**
     * id : string
     * code : string
     * expireStartTime : string
     * expireEndTime : string
     * codePeriod : string
     * codePeriodUnit : string
     * useScene : string
     * codeState : string
     * rolePermission : string
     * rolePermissionType : string
     * roleExpireName : string
     * roleExpirePeriod : string
     * inviteNumberLimit : string
     * inviteNumber : string
     * isCodeExpiration : string
     */

    private String id;
    /**
     * The code value itself. Like every field here, it is kept exactly as received, with no
     * trimming or validation.
     */
    private String code;
    /**
     * The start and end of validity are plain strings, so comparing them with the current time
     * requires the caller to parse them first.
     */
    private String expireStartTime;
    private String expireEndTime;
    /**
     * codePeriod and codePeriodUnit are separate strings, and nothing in this class combines or
     * checks them.
     */
    private String codePeriod;
    private String codePeriodUnit;
    private String useScene;
    private String codeState;
    private String rolePermission;
    private String rolePermissionType;
    private String roleExpireName;
    private String roleExpirePeriod;
    /**
     * inviteNumberLimit and inviteNumber are text. A check such as inviteNumber <
     * inviteNumberLimit needs Integer.parseInt on both, plus handling of null or non-numeric
     * values.
     */
    private String inviteNumberLimit;
    private String inviteNumber;
    /**
     * This is also a string rather than a boolean, so its value must be compared as text;
     * getIsCodeExpiration returns it unchanged.
     */
    private String isCodeExpiration;

    /**
     * Reads fifteen strings in declaration order, from id through isCodeExpiration. Any field
     * added must be read here and written in writeToParcel at the same position.
     */
    public MineInviteCode(Parcel in) {
        id = in.readString();
        code = in.readString();
        expireStartTime = in.readString();
        expireEndTime = in.readString();
        codePeriod = in.readString();
        codePeriodUnit = in.readString();
        useScene = in.readString();
        codeState = in.readString();
        rolePermission = in.readString();
        rolePermissionType = in.readString();
        roleExpireName = in.readString();
        roleExpirePeriod = in.readString();
        inviteNumberLimit = in.readString();
        inviteNumber = in.readString();
        isCodeExpiration = in.readString();
    }

    /**
     * Rebuilds an instance from a Parcel via the Parcel constructor. newArray returns an array of
     * nulls.
     */
    public static final Creator<MineInviteCode> CREATOR = new Creator<MineInviteCode>() {
        @Override
        public MineInviteCode createFromParcel(Parcel in) {
            return new MineInviteCode(in);
        }

        @Override
        public MineInviteCode[] newArray(int size) {
            return new MineInviteCode[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getCodePeriod() {
        return codePeriod;
    }

    public String getCodePeriodUnit() {
        return codePeriodUnit;
    }

    public String getCodeState() {
        return codeState;
    }

    public String getExpireEndTime() {
        return expireEndTime;
    }

    public String getExpireStartTime() {
        return expireStartTime;
    }

    public String getId() {
        return id;
    }

    public String getInviteNumber() {
        return inviteNumber;
    }

    public String getInviteNumberLimit() {
        return inviteNumberLimit;
    }

    public String getIsCodeExpiration() {
        return isCodeExpiration;
    }

    public String getRoleExpireName() {
        return roleExpireName;
    }

    public String getRoleExpirePeriod() {
        return roleExpirePeriod;
    }

    public String getRolePermission() {
        return rolePermission;
    }

    public String getRolePermissionType() {
        return rolePermissionType;
    }

    public String getUseScene() {
        return useScene;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodePeriod(String codePeriod) {
        this.codePeriod = codePeriod;
    }

    public void setCodePeriodUnit(String codePeriodUnit) {
        this.codePeriodUnit = codePeriodUnit;
    }

    public void setCodeState(String codeState) {
        this.codeState = codeState;
    }

    public void setExpireEndTime(String expireEndTime) {
        this.expireEndTime = expireEndTime;
    }

    public void setExpireStartTime(String expireStartTime) {
        this.expireStartTime = expireStartTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviteNumber(String inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public void setInviteNumberLimit(String inviteNumberLimit) {
        this.inviteNumberLimit = inviteNumberLimit;
    }

    public void setIsCodeExpiration(String isCodeExpiration) {
        this.isCodeExpiration = isCodeExpiration;
    }

    public void setRoleExpireName(String roleExpireName) {
        this.roleExpireName = roleExpireName;
    }

    public void setRoleExpirePeriod(String roleExpirePeriod) {
        this.roleExpirePeriod = roleExpirePeriod;
    }

    public void setRolePermission(String rolePermission) {
        this.rolePermission = rolePermission;
    }

    public void setRolePermissionType(String rolePermissionType) {
        this.rolePermissionType = rolePermissionType;
    }

    public void setUseScene(String useScene) {
        this.useScene = useScene;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same fifteen strings in the order the constructor reads them. Null values are
     * written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(expireStartTime);
        dest.writeString(expireEndTime);
        dest.writeString(codePeriod);
        dest.writeString(codePeriodUnit);
        dest.writeString(useScene);
        dest.writeString(codeState);
        dest.writeString(rolePermission);
        dest.writeString(rolePermissionType);
        dest.writeString(roleExpireName);
        dest.writeString(roleExpirePeriod);
        dest.writeString(inviteNumberLimit);
        dest.writeString(inviteNumber);
        dest.writeString(isCodeExpiration);
    }
}
