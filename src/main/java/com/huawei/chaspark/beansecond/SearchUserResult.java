/*
 * Models one user search hit and carries it across Android components through a Parcel. CREATOR
 * passes the Parcel to the constructor, which reads fields in the exact sequence writeToParcel
 * writes them. That sequence starts with isTop, userType and a group of profile strings, and does
 * not follow declaration order, so the field list is no guide to the parcel layout. The four
 * booleans travel as single bytes, and any change to one side must be mirrored on the other.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchUserResult implements Parcelable {

    private int belikes;

    private String college;

    private String coopResourceCode;

    private String esScore;

    private int follows;

    private String headImg;

    private String id;

    /**
     * These three follow flags are parcelled as consecutive bytes in this order, after id and
     * before name.
     */
    private boolean isFollow;
    private boolean isMutualFollowed;
    private boolean isBeFollow;

    private String name;

    private String nid;

    private int originals;

    private String personalEmail;

    private String researchDirection;

    /**
     * resourceUrl and mobileResourceUrl are parcelled back to back, in that order, within the
     * leading block of profile strings.
     */
    private String resourceUrl;
    private String mobileResourceUrl;

    private String signature;

    private int type;

    /**
     * Declared late but parcelled first, ahead of every other field.
     */
    private boolean isTop;

    private int userType;

    private String utype;

    private String w3id;

    private String workOrgName;

    /**
     * Reads in parcel order, not declaration order, so compare it line by line with writeToParcel
     * when editing either method.
     */
    public SearchUserResult(Parcel in) {
        // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
        isTop = in.readByte() != 0;
        userType = in.readInt();
        coopResourceCode = in.readString();
        workOrgName = in.readString();
        college = in.readString();
        personalEmail = in.readString();
        resourceUrl = in.readString();
        mobileResourceUrl = in.readString();
        researchDirection = in.readString();
        // From belikes onward, the remaining fields are read in declaration order, skipping those
        // already read above.
        belikes = in.readInt();
        esScore = in.readString();
        follows = in.readInt();
        headImg = in.readString();
        id = in.readString();
        isFollow = in.readByte() != 0;
        isMutualFollowed = in.readByte() != 0;
        isBeFollow = in.readByte() != 0;
        name = in.readString();
        nid = in.readString();
        originals = in.readInt();
        signature = in.readString();
        type = in.readInt();
        utype = in.readString();
        w3id = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<SearchUserResult> CREATOR = new Creator<SearchUserResult>() {
        @Override
        public SearchUserResult createFromParcel(Parcel in) {
            return new SearchUserResult(in);
        }

        @Override
        public SearchUserResult[] newArray(int size) {
            return new SearchUserResult[size];
        }
    };

    public int getBelikes() {
        return belikes;
    }

    public String getCoopResourceCode() {
        return coopResourceCode;
    }

    public void setCoopResourceCode(String coopResourceCode) {
        this.coopResourceCode = coopResourceCode;
    }

    public String getCollege() {
        return college;
    }

    public String getEsScore() {
        return esScore;
    }

    public int getFollows() {
        return follows;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isMutualFollowed() {
        return isMutualFollowed;
    }

    public boolean isBeFollow() {
        return isBeFollow;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public int getOriginals() {
        return originals;
    }

    public String getPersonalEmail() {
        return personalEmail;
    }


    public String getResearchDirection() {
        return researchDirection;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getMobileResourceUrl() {
        return mobileResourceUrl;
    }

    public String getSignature() {
        return signature;
    }

    public int getType() {
        return type;
    }

    public boolean isTop() {
        return isTop;
    }

    public int getUserType() {
        return userType;
    }

    public String getUtype() {
        return utype;
    }

    public String getW3id() {
        return w3id;
    }

    public String getWorkOrgName() {
        return workOrgName;
    }

    public void setBelikes(int belikes) {
        this.belikes = belikes;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setEsScore(String esScore) {
        this.esScore = esScore;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets isFollow. Like setMutualFollowed, setBeFollow and setTop, the setter name drops the
     * "is" prefix of its field.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setMutualFollowed(boolean mutualFollowed) {
        isMutualFollowed = mutualFollowed;
    }

    public void setBeFollow(boolean beFollow) {
        isBeFollow = beFollow;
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

    public void setPersonalEmail(String personalEmail) {
        this.personalEmail = personalEmail;
    }

    public void setResearchDirection(String researchDirection) {
        this.researchDirection = researchDirection;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setMobileResourceUrl(String mobileResourceUrl) {
        this.mobileResourceUrl = mobileResourceUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    public void setWorkOrgName(String workOrgName) {
        this.workOrgName = workOrgName;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are among the parcelled values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as the byte 1 or 0. isTop must stay the first value written,
        // because the constructor reads it first.
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeInt(userType);
        dest.writeString(coopResourceCode);
        dest.writeString(workOrgName);
        dest.writeString(college);
        dest.writeString(personalEmail);
        dest.writeString(resourceUrl);
        dest.writeString(mobileResourceUrl);
        dest.writeString(researchDirection);
        // From belikes onward, writes follow declaration order for the fields not yet written.
        dest.writeInt(belikes);
        dest.writeString(esScore);
        dest.writeInt(follows);
        dest.writeString(headImg);
        dest.writeString(id);
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeByte((byte) (isMutualFollowed ? 1 : 0));
        dest.writeByte((byte) (isBeFollow ? 1 : 0));
        dest.writeString(name);
        dest.writeString(nid);
        dest.writeInt(originals);
        dest.writeString(signature);
        dest.writeInt(type);
        dest.writeString(utype);
        // w3id is the last value written. workOrgName, though declared after it, was already
        // written near the start.
        dest.writeString(w3id);
    }
}
