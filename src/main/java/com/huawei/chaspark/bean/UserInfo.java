/*
 * Holds one user's profile, counters, authentication flags and moderation state, and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel form a
 * pair: they must list the same fields in the same order with matching read and write types,
 * because a Parcel carries no field names. The checks isAuthorized, isWUser, isRealNameAccount,
 * isMute and isUserBlock compute their answers from the stored fields on each call, so a setter
 * changes them at once. Both constructors fill w3AccountList before any of these checks can run.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.chaspark.beansecond.SpecificPermissions;
import com.huawei.chaspark.beansecond.UserBlockResDto;
import com.huawei.chaspark.beansecond.UserForbidInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;
import com.google.gson.annotations.SerializedName;
import unnamed.ListUtils;

/**
 * 用户信息.
 */
public class UserInfo implements Parcelable {
    /**
     * These are compared against the type field: 1 means real name, 2 organization and 3
     * anonymous, as the isRealNameAccount comment lists them. Only 1 and 2 are tested in this
     * class.
     */
    public static final int TYPE_REAL_NAME = 1;
    public static final int TYPE_ORGANIZATION = 2;
    public static final int TYPE_ANONYMITY = 3;
    /**
     * 属于w3账号的utype.
     */
    private final List<String> w3AccountList;
    /**
     * Linked accounts of the same class. Unparceling rebuilds them through CREATOR, so a nested
     * list is read recursively in the same field order.
     */
    private List<UserInfo> accounts;
    private String authenticatedCode;
    private String authenticatedEmail;
    private String authenticatedName;
    private int beFollows;
    private int beLikes;
    private int comments;
    private String cover;
    private String deptCode;
    private String deptName;
    private List<Domain> domainsList;
    private String email;
    private String empNo;
    private int favorites;
    private int follows;
    private boolean guest;
    private String headImg;
    private boolean isAdmin;
    private boolean isAuthenticated;
    private boolean isCodeAuthenticated;
    private boolean isDisabled;
    private boolean isEmailAuthenticated;
    private boolean isFirstCreate;
    private boolean isFollow;
    private boolean isIntraAccess;
    /**
     * Gson maps the JSON key is_select onto this field instead of the field's own name.
     */
    @SerializedName("is_select")
    private boolean isSelect;
    private String linkAddress;
    private String mark;
    private String mobileNumber;
    private String name;
    private String nid;
    private int originals;
    private List<SpecificPermissions> permissions;
    private String processType;
    private String roleCode;
    private String school;
    private int shares;
    private String signature;
    /**
     * Compared with the TYPE_ constants. An object built without data holds 0, which matches none
     * of them, so isOrganizationAccount and isRealNameAccount both return false.
     */
    private int type;
    private String uid;
    private String updateTime;
    /**
     * An account category code that is checked two ways: isWUser looks it up among seven fixed
     * codes, and isRealNameAccount treats null or "0" as not real-name.
     */
    private String utype;
    private String w3id;
    private UserForbidInfo userForbidInfo;
    private String identity;
    private UserBlockResDto userBlockResDto;
    private NickUserBlockResDto nickUserBlockResDto;
    /**
     * 研究方向.
     */
    private String researchDirections;
    /**
     * 获取用户等级VIP2的方式.
     */
    private int waysToObtainVip2;
    /**
     * 用户身份标签.
     */
    private String title;

    /**
     * Rebuilds an object written by writeToParcel, reading each value in exactly the order it was
     * written. Adding, removing or reordering a read here without the matching change there shifts
     * every later value onto the wrong field.
     */
    public UserInfo(Parcel in) {
        // Kotlin's listOf gives a read-only list of the seven codes. isWUser depends on it being
        // set here, because this constructor does not run the no-arg one.
        w3AccountList = CollectionsKt.listOf("HWE", "HT", "WX", "KF", "GW", "WY", "FW");
        // Returns null when the writer stored a null list, so accounts can be null after
        // unparceling.
        accounts = in.createTypedArrayList(CREATOR);
        authenticatedCode = in.readString();
        authenticatedEmail = in.readString();
        authenticatedName = in.readString();
        beFollows = in.readInt();
        beLikes = in.readInt();
        comments = in.readInt();
        cover = in.readString();
        deptCode = in.readString();
        deptName = in.readString();
        domainsList = in.createTypedArrayList(Domain.CREATOR);
        email = in.readString();
        empNo = in.readString();
        favorites = in.readInt();
        follows = in.readInt();
        // Booleans travel as a single byte, and any non-zero byte reads back as true.
        guest = in.readByte() != 0;
        headImg = in.readString();
        isAdmin = in.readByte() != 0;
        isCodeAuthenticated = in.readByte() != 0;
        isDisabled = in.readByte() != 0;
        isEmailAuthenticated = in.readByte() != 0;
        isFirstCreate = in.readByte() != 0;
        isFollow = in.readByte() != 0;
        isIntraAccess = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        linkAddress = in.readString();
        mark = in.readString();
        mobileNumber = in.readString();
        name = in.readString();
        nid = in.readString();
        originals = in.readInt();
        permissions = in.createTypedArrayList(SpecificPermissions.CREATOR);
        processType = in.readString();
        roleCode = in.readString();
        school = in.readString();
        shares = in.readInt();
        signature = in.readString();
        type = in.readInt();
        uid = in.readString();
        updateTime = in.readString();
        utype = in.readString();
        w3id = in.readString();
        // A null object written by writeParcelable reads back as null, so the null checks in
        // isMute and isUserBlock still apply after unparceling.
        userForbidInfo =
                in.readParcelable(UserForbidInfo.class.getClassLoader());
        userBlockResDto =
                in.readParcelable(UserBlockResDto.class.getClassLoader());
        nickUserBlockResDto =
                in.readParcelable(UserBlockResDto.class.getClassLoader());
        waysToObtainVip2 = in.readInt();
        title = in.readString();
    }

    /**
     * Gson deserialization also reaches this constructor, because Gson calls an available no-arg
     * constructor. It fills w3AccountList so that isWUser works on deserialized users too.
     */
    public UserInfo() {
        w3AccountList = ListUtils.listOf("HWE", "HT", "WX", "KF", "GW", "WY", "FW");
    }

    /**
     * This is the platform hook for unparceling: createFromParcel delegates to the Parcel
     * constructor, and the same CREATOR also reads the nested accounts list.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public NickUserBlockResDto getNickUserBlockResDto() {
        return nickUserBlockResDto;
    }

    public void setNickUserBlockResDto(
            NickUserBlockResDto nickUserBlockResDto) {
        this.nickUserBlockResDto = nickUserBlockResDto;
    }

    /**
     * Picks the first non-empty identifier in the order w3id, uid, nid. For example, w3id "" and
     * uid "u1" gives "u1". When w3id and uid are both empty, the raw nid is returned, and unlike
     * getNid that can be null.
     */
    public String getAccountId() {
        if (!TextUtils.isEmpty(w3id)) {
            return w3id;
        }
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        return nid;

    }

    public List<UserInfo> getAccounts() {
        return accounts;
    }

    public String getAuthenticatedCode() {
        return authenticatedCode;
    }

    public String getAuthenticatedEmail() {
        return authenticatedEmail;
    }

    public String getAuthenticatedName() {
        return authenticatedName;
    }

    public int getBeFollows() {
        return beFollows;
    }

    public int getBeLikes() {
        return beLikes;
    }

    public int getComments() {
        return comments;
    }

    public String getCover() {
        return cover;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<Domain> getDomainsList() {
        return domainsList;
    }

    public String getEmail() {
        return email;
    }

    public String getEmpNo() {
        return empNo;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getFollows() {
        return follows;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIdentity() {
        return identity;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getMark() {
        return mark;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    /**
     * Turns a null nid into an empty string so callers need no null check. getAccountId reads the
     * field directly and does not get this substitution.
     */
    public String getNid() {
        return nid == null ? "" : nid;
    }

    public int getOriginals() {
        return originals;
    }

    public List<SpecificPermissions> getPermissions() {
        return permissions;
    }

    public String getProcessType() {
        return processType;
    }

    public String getResearchDirections() {
        return researchDirections;
    }

    /**
     * Returns an empty string instead of null, the same fallback that getNid and getUtype use.
     */
    public String getRoleCode() {
        return roleCode == null ? "" : roleCode;
    }

    public String getSchool() {
        return school;
    }

    public int getShares() {
        return shares;
    }

    public String getSignature() {
        return signature;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public UserBlockResDto getUserBlockResDto() {
        return userBlockResDto;
    }

    public UserForbidInfo getUserForbidInfo() {
        return userForbidInfo;
    }

    /**
     * 获取用户身份标签.
     * @return 用户身份标签
     */
    public String getUserTitle() {
        return title;
    }

    /**
     * The empty-string fallback lets isWUser call contains with a non-null value. An empty code is
     * not among the seven list entries, so a user with no utype is not treated as a w3 user.
     */
    public String getUtype() {
        return utype == null ? "" : utype;
    }

    public String getW3id() {
        return w3id;
    }

    public int getWaysToObtainVip2() {
        return waysToObtainVip2;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    /**
     * 是否实名认证.
     * <p>判断条件：w3账号用户直接认证；其他用户需要有邮箱或者代码认证.
     * @return true:实名，false:非实名
     */
    public boolean isAuthorized() {
        // For example, utype "HT" with both authentication flags false gives true. Utype "0" gives
        // true only if isCodeAuthenticated or isEmailAuthenticated is true.
        return isWUser()
                || (!isWUser() && (isCodeAuthenticated() || isEmailAuthenticated()));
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

    public boolean isFirstCreate() {
        return isFirstCreate;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isIntraAccess() {
        return isIntraAccess;
    }

    /**
     * 禁言状态
     * <p>现在是否在禁言中.
     * @return true:在禁言中，false:未在禁言中
     */
    public boolean isMute() {
        // Returns false when no forbid info is present; otherwise the answer comes entirely from
        // UserForbidInfo.isForbiddenNow.
        return userForbidInfo != null && userForbidInfo.isForbiddenNow();
    }

    public boolean isOrganizationAccount() {
        // Only type 2 counts here, and the utype code plays no part.
        return type == UserInfo.TYPE_ORGANIZATION;
    }

    /**
     * 是否实名用户.
     * utype 0未实名，不填也是未实名 | type值 1：实名 2：组织 3：匿名
     * @return true:实名，false：匿名
     */
    public boolean isRealNameAccount() {
        // Needs both a real-name utype and type 1. It reads the raw field, so utype null or "0"
        // gives false before type is checked. Utype "HT" with type 1 gives true, and with type 2
        // gives false.
        return !(utype == null || utype.equals("0"))
                && type == TYPE_REAL_NAME;
    }

    /**
     * 是否封禁中.
     * <p>userBlockResDto或nickUserBlockResDto的封禁状态非0时为true.
     * @return true: 是。false：不是。
     */
    public boolean isUserBlock() {
        // A missing record counts as not blocked, so one present record with a non-zero status is
        // enough to return true.
        return (userBlockResDto != null && userBlockResDto.getBlockStatus() != 0)
                || (nickUserBlockResDto != null
                && nickUserBlockResDto.getBlockStatus() != 0);
    }

    /**
     * 判断用户的utype是否属于w3账号类型.
     * @return 是否为w3账号用户.
     */
    public boolean isWUser() {
        // Membership is an exact, case-sensitive string match on getUtype, so "hwe" or a code
        // padded with spaces is not a w3 code.
        return w3AccountList.contains(getUtype());
    }

    public void setAccounts(List<UserInfo> accounts) {
        this.accounts = accounts;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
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

    public void setBeFollows(int beFollows) {
        this.beFollows = beFollows;
    }

    public void setBeLikes(int beLikes) {
        this.beLikes = beLikes;
    }

    public void setCodeAuthenticated(boolean codeAuthenticated) {
        isCodeAuthenticated = codeAuthenticated;
    }

    public void setComments(int comments) {
        this.comments = comments;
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

    public void setDomainsList(List<Domain> domainsList) {
        this.domainsList = domainsList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailAuthenticated(boolean emailAuthenticated) {
        isEmailAuthenticated = emailAuthenticated;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public void setFirstCreate(boolean firstCreate) {
        isFirstCreate = firstCreate;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIntraAccess(boolean intraAccess) {
        isIntraAccess = intraAccess;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setOriginals(int originals) {
        this.originals = originals;
    }

    public void setPermissions(List<SpecificPermissions> permissions) {
        this.permissions = permissions;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setResearchDirections(String researchDirections) {
        this.researchDirections = researchDirections;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserBlockResDto(UserBlockResDto userBlockResDto) {
        this.userBlockResDto = userBlockResDto;
    }

    public void setUserForbidInfo(UserForbidInfo userForbidInfo) {
        this.userForbidInfo = userForbidInfo;
    }

    public void setUserTitle(String title) {
        this.title = title;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    public void setWaysToObtainVip2(int waysToObtainVip2) {
        this.waysToObtainVip2 = waysToObtainVip2;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them, and passes flags on to
     * the nested Parcelable objects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores a null list as a marker that createTypedArrayList turns back into
        // null. Each UserInfo element is written through this same method.
        dest.writeTypedList(accounts);
        dest.writeString(authenticatedCode);
        dest.writeString(authenticatedEmail);
        dest.writeString(authenticatedName);
        dest.writeInt(beFollows);
        dest.writeInt(beLikes);
        dest.writeInt(comments);
        dest.writeString(cover);
        dest.writeString(deptCode);
        dest.writeString(deptName);
        dest.writeTypedList(domainsList);
        dest.writeString(email);
        dest.writeString(empNo);
        dest.writeInt(favorites);
        dest.writeInt(follows);
        // Each boolean is written as one byte, 1 or 0, to match the readByte() != 0 checks in the
        // constructor.
        dest.writeByte((byte) (guest ? 1 : 0));
        dest.writeString(headImg);
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeByte((byte) (isCodeAuthenticated ? 1 : 0));
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        dest.writeByte((byte) (isEmailAuthenticated ? 1 : 0));
        dest.writeByte((byte) (isFirstCreate ? 1 : 0));
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeByte((byte) (isIntraAccess ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(linkAddress);
        dest.writeString(mark);
        dest.writeString(mobileNumber);
        dest.writeString(name);
        dest.writeString(nid);
        dest.writeInt(originals);
        dest.writeTypedList(permissions);
        dest.writeString(processType);
        dest.writeString(roleCode);
        dest.writeString(school);
        dest.writeInt(shares);
        dest.writeString(signature);
        dest.writeInt(type);
        dest.writeString(uid);
        dest.writeString(updateTime);
        dest.writeString(utype);
        dest.writeString(w3id);
        // Each nested object is written together with its class name, which readParcelable uses to
        // find the CREATOR when reading it back.
        dest.writeParcelable(userForbidInfo, flags);
        dest.writeParcelable(userBlockResDto, flags);
        dest.writeParcelable(nickUserBlockResDto, flags);
        dest.writeInt(waysToObtainVip2);
        dest.writeString(title);
    }

}
