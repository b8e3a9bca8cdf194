/*
 * Carries the profile summary shown for the signed-in user: identity, counters, authorization and
 * binding state, and job and education lists. Gson can fill it from JSON, where the English name
 * arrives under the key "ename". The Parcel constructor and writeToParcel share one fixed layout
 * of strings, single bytes for booleans and two typed lists. Every field has a plain getter and
 * setter with no checks, and the counters are kept as strings, so callers must parse them if they
 * need numbers.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 我的用户卡片
 */
public class MineUserCard implements Parcelable {
    // 用户ID
    private String nid;
    // 原创文章
    private String originals;
    // 被点赞
    private String beLikes;
    // 关注
    private String follows;
    // 被关注
    private String beFollows;
    // 邮箱
    private String email;
    // 企业授权识别码申请状态
    private String processType;
    // 企业授权识别码
    private String authenticatedCode;
    // 学校
    private String school;
    // 收藏数
    private String favorites;
    // 分享数
    private String shares;
    // 评论数
    private String comments;
    // 授权邮箱
    private String authenticatedEmail;
    // 授权名称
    private String authenticatedName;
    // 英文名称
    @SerializedName("ename")
    private String enName;
    // 授权码
    private String chasCode;
    // 邮箱是否已认证
    private boolean isEmailAuthenticated;
    /**
     * Elements must themselves be Parcelable, because the list is flattened through
     * JobInfo.CREATOR. A null list is written as a marker and comes back as null rather than as an
     * empty list.
     */
    private List<JobInfo> userJobList;
    private List<EducationInfo> userEducationList;
    // 是否进行过授权认证
    private boolean isCodeAuthenticated;
    // 手机号
    private String mobileNumber;
    // 是否绑定微信
    private boolean isWechatBound;
    // 是否绑定华为账号
    private boolean isHuaweiBound;
    // 是否绑定Apple ID
    private boolean isAppleBound;
    // 个人主页地址
    private String personalHomePage;

    /**
     * Restores every field that writeToParcel writes, in the same sequence.
     */
    public MineUserCard(Parcel in) {
        nid = in.readString();
        originals = in.readString();
        beLikes = in.readString();
        follows = in.readString();
        beFollows = in.readString();
        email = in.readString();
        processType = in.readString();
        authenticatedCode = in.readString();
        school = in.readString();
        favorites = in.readString();
        shares = in.readString();
        comments = in.readString();
        authenticatedEmail = in.readString();
        authenticatedName = in.readString();
        enName = in.readString();
        chasCode = in.readString();
        // Booleans travel as one byte each: writeToParcel writes 1 or 0, and here any non-zero
        // byte reads back as true.
        isEmailAuthenticated = in.readByte() != 0;
        // Both lists are read right after the first boolean and before the second. This matches
        // the write order, so each list's length prefix lines up with its own items.
        userJobList = in.createTypedArrayList(JobInfo.CREATOR);
        userEducationList = in.createTypedArrayList(EducationInfo.CREATOR);
        // Reads the byte written after both lists. Moving this read above the list reads would
        // take a list length as a flag.
        isCodeAuthenticated = in.readByte() != 0;
        mobileNumber = in.readString();
        isWechatBound = in.readByte() != 0;
        isHuaweiBound = in.readByte() != 0;
        isAppleBound = in.readByte() != 0;
        personalHomePage = in.readString();
    }

    /**
     * The framework finds this field by name to rebuild cards from a Parcel, so it must keep that
     * exact name and stay public and static.
     */
    public static final Creator<MineUserCard> CREATOR = new Creator<MineUserCard>() {
        @Override
        public MineUserCard createFromParcel(Parcel in) {
            return new MineUserCard(in);
        }

        @Override
        public MineUserCard[] newArray(int size) {
            return new MineUserCard[size];
        }
    };

    public String getAuthenticatedCode() {
        return authenticatedCode;
    }

    public String getAuthenticatedEmail() {
        return authenticatedEmail;
    }

    public String getAuthenticatedName() {
        return authenticatedName;
    }

    public String getBeFollows() {
        return beFollows;
    }

    public String getBeLikes() {
        return beLikes;
    }

    public String getChasCode() {
        return chasCode;
    }

    public String getComments() {
        return comments;
    }

    public String getEmail() {
        return email;
    }

    public String getEnName() {
        return enName;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getFollows() {
        return follows;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNid() {
        return nid;
    }

    public String getOriginals() {
        return originals;
    }

    public String getPersonalHomePage() {
        return personalHomePage;
    }

    public String getProcessType() {
        return processType;
    }

    public String getSchool() {
        return school;
    }

    public String getShares() {
        return shares;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes are visible through
     * this card.
     */
    public List<EducationInfo> getUserEducationList() {
        return userEducationList;
    }

    public List<JobInfo> getUserJobList() {
        return userJobList;
    }

    /**
     * These boolean getters default to false when a value was never set.
     */
    public boolean isAppleBound() {
        return isAppleBound;
    }

    public boolean isCodeAuthenticated() {
        return isCodeAuthenticated;
    }

    public boolean isEmailAuthenticated() {
        return isEmailAuthenticated;
    }

    public boolean isHuaweiBound() {
        return isHuaweiBound;
    }

    public boolean isWechatBound() {
        return isWechatBound;
    }

    /**
     * The boolean fields start with "is" while their setters drop it. This gives the accessor pair
     * isAppleBound/setAppleBound and does not change the field name Gson uses.
     */
    public void setAppleBound(boolean appleBound) {
        isAppleBound = appleBound;
    }

    public void setAuthenticatedCode(String authenticatedCode) {
        this.authenticatedCode = authenticatedCode;
    }

    public void setAuthenticatedEmail(String authenticatedEmail) {
        this.authenticatedEmail = authenticatedEmail;
    }

    public void setAuthenticatedName(String authenticatedName) {
        this.authenticatedName = authenticatedName;
    }

    public void setBeFollows(String beFollows) {
        this.beFollows = beFollows;
    }

    public void setBeLikes(String beLikes) {
        this.beLikes = beLikes;
    }

    public void setChasCode(String chasCode) {
        this.chasCode = chasCode;
    }

    public void setCodeAuthenticated(boolean codeAuthenticated) {
        isCodeAuthenticated = codeAuthenticated;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailAuthenticated(boolean emailAuthenticated) {
        isEmailAuthenticated = emailAuthenticated;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public void setHuaweiBound(boolean huaweiBound) {
        isHuaweiBound = huaweiBound;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setOriginals(String originals) {
        this.originals = originals;
    }

    public void setPersonalHomePage(String personalHomePage) {
        this.personalHomePage = personalHomePage;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    /**
     * Stores the caller's list reference directly. Later changes to that list also change what
     * this card parcels and returns.
     */
    public void setUserEducationList(List<EducationInfo> userEducationList) {
        this.userEducationList = userEducationList;
    }

    public void setUserJobList(List<JobInfo> userJobList) {
        this.userJobList = userJobList;
    }

    public void setWechatBound(boolean wechatBound) {
        isWechatBound = wechatBound;
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are embedded in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the serialized layout: the first sixteen strings from nid to chasCode, then one
        // flag, the two lists, the code flag, the mobile number, three binding flags and finally
        // the home page. Any change must be repeated in the Parcel constructor in the same
        // position.
        dest.writeString(nid);
        dest.writeString(originals);
        dest.writeString(beLikes);
        dest.writeString(follows);
        dest.writeString(beFollows);
        dest.writeString(email);
        dest.writeString(processType);
        dest.writeString(authenticatedCode);
        dest.writeString(school);
        dest.writeString(favorites);
        dest.writeString(shares);
        dest.writeString(comments);
        dest.writeString(authenticatedEmail);
        dest.writeString(authenticatedName);
        dest.writeString(enName);
        dest.writeString(chasCode);
        // Encodes the flag as 1 for true and 0 for false so it fits a single byte.
        dest.writeByte((byte) (isEmailAuthenticated ? 1 : 0));
        // writeTypedList writes a length followed by each element's own parcel data, so element
        // types must keep their own write and read orders in step as well.
        dest.writeTypedList(userJobList);
        dest.writeTypedList(userEducationList);
        dest.writeByte((byte) (isCodeAuthenticated ? 1 : 0));
        dest.writeString(mobileNumber);
        dest.writeByte((byte) (isWechatBound ? 1 : 0));
        dest.writeByte((byte) (isHuaweiBound ? 1 : 0));
        dest.writeByte((byte) (isAppleBound ? 1 : 0));
        dest.writeString(personalHomePage);
    }
}
