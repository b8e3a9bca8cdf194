/*
 * Holds one user's profile and permission list, and passes it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel work as a pair. writeToParcel writes four
 * flag bytes, then fourteen strings, then the typed permissions list, and the constructor reads
 * them back in exactly that order. A field added, removed or reordered on one side must be changed
 * the same way on the other. getAccountId picks the first non-empty of three id fields, and
 * getUtype is the only getter that turns null into an empty string.
 */
package com.huawei.chaspark.bean;

import com.huawei.chaspark.beansecond.SpecificPermissions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * The fields are public and also have plain getters and setters. No setter checks its argument, so
 * any string may be null, either after a set or after reading a Parcel that held null. This is the
 * only constructor, so every instance starts from a Parcel.
 */
public class PermissionsColumn implements Parcelable {
    public boolean isDisabled;
    public boolean isCodeAuthenticated;
    public boolean isEmailAuthenticated;

    public String nid; // 用户nid

    public String uid;
    public String w3id; // 该用户的w3id

    public String utype; // 账号类型
    public String empNo; // 工号

    public boolean guest; // 是否是guest账号
    public String name; // 用户名称

    public String headImg; // 用户头像
    public String cover; // 用户头像封面
    public String signature; // 用户签名

    public String type;
    public String mark; // 勋章
    public String deptCode; // 所属部门
    public String deptName; // 所属部门名称
    public String updateTime; // 更新时间

    public List<SpecificPermissions> permissions;

    /**
     * The flags are read as bytes, and any non-zero byte counts as true. guest comes fourth here
     * because writeToParcel writes it with the other flags, even though it is declared later.
     */
    public PermissionsColumn(Parcel in) {
        isDisabled = in.readByte() != 0;
        isCodeAuthenticated = in.readByte() != 0;
        isEmailAuthenticated = in.readByte() != 0;
        guest = in.readByte() != 0;
        nid = in.readString();
        uid = in.readString();
        w3id = in.readString();
        utype = in.readString();
        empNo = in.readString();
        name = in.readString();
        headImg = in.readString();
        cover = in.readString();
        signature = in.readString();
        type = in.readString();
        mark = in.readString();
        deptCode = in.readString();
        deptName = in.readString();
        updateTime = in.readString();
        // The list is rebuilt through SpecificPermissions.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        permissions = in.createTypedArrayList(SpecificPermissions.CREATOR);
    }

    /**
     * Parcel.readParcelable and createTypedArrayList use this to build instances. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<PermissionsColumn> CREATOR = new Creator<PermissionsColumn>() {
        @Override
        public PermissionsColumn createFromParcel(Parcel in) {
            return new PermissionsColumn(in);
        }

        @Override
        public PermissionsColumn[] newArray(int size) {
            return new PermissionsColumn[size];
        }
    };

    public String getCover() {
        return cover;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public List<SpecificPermissions> getPermissions() {
        return permissions;
    }

    public String getSignature() {
        return signature;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUtype() {
        // Returns "" when utype is null, so callers can compare or concatenate without a null
        // check. A stored empty string is returned unchanged.
        return utype == null ? "" : utype;
    }

    public String getW3id() {
        return w3id;
    }

    public boolean isCodeAuthenticated() {
        return isCodeAuthenticated;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isEmailAuthenticated() {
        return isEmailAuthenticated;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setCodeAuthenticated(boolean codeAuthenticated) {
        isCodeAuthenticated = codeAuthenticated;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void setEmailAuthenticated(boolean emailAuthenticated) {
        isEmailAuthenticated = emailAuthenticated;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPermissions(List<SpecificPermissions> permissions) {
        this.permissions = permissions;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    /**
     * 获取账号标识
     * @return 按 w3id、uid、nid 顺序返回首个非空者
     */
    public String getAccountId(){
        // TextUtils.isEmpty treats null and "" alike. With w3id "", uid "u7" and nid "n3", the
        // result is "u7". When w3id and uid are both empty, nid is returned as it is, even if it
        // is also null or empty.
        if(TextUtils.isEmpty(w3id)){
            if(TextUtils.isEmpty(uid)){
                return nid;
            }
            return uid;
        } else{
            return w3id;
        }
    }


    @Override
    public String toString() {
        // Lists every field except permissions, so logged output does not show the permission
        // list.
        return "PermissionsColumn{" +
                "isDisabled=" + isDisabled +
                ", isCodeAuthenticated=" + isCodeAuthenticated +
                ", isEmailAuthenticated=" + isEmailAuthenticated +
                ", nid='" + nid + '\'' +
                ", uid='" + uid + '\'' +
                ", w3id='" + w3id + '\'' +
                ", utype='" + utype + '\'' +
                ", empNo='" + empNo + '\'' +
                ", guest=" + guest +
                ", name='" + name + '\'' +
                ", headImg='" + headImg + '\'' +
                ", cover='" + cover + '\'' +
                ", signature='" + signature + '\'' +
                ", type='" + type + '\'' +
                ", mark='" + mark + '\'' +
                ", deptCode='" + deptCode + '\'' +
                ", deptName='" + deptName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0, which declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor step for step.
        // Parcel stores no field names, so a mismatch shifts every later value. Each boolean
        // becomes a single byte, 1 or 0.
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        dest.writeByte((byte) (isCodeAuthenticated ? 1 : 0));
        dest.writeByte((byte) (isEmailAuthenticated ? 1 : 0));
        dest.writeByte((byte) (guest ? 1 : 0));
        dest.writeString(nid);
        dest.writeString(uid);
        dest.writeString(w3id);
        dest.writeString(utype);
        dest.writeString(empNo);
        dest.writeString(name);
        dest.writeString(headImg);
        dest.writeString(cover);
        dest.writeString(signature);
        dest.writeString(type);
        dest.writeString(mark);
        dest.writeString(deptCode);
        dest.writeString(deptName);
        dest.writeString(updateTime);
        // writeTypedList writes the size and then each element through its own writeToParcel. For
        // a null list it writes -1, which createTypedArrayList in the constructor turns back into
        // null.
        dest.writeTypedList(permissions);
    }
}
