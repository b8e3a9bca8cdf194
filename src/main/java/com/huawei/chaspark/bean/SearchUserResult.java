/*
 * Holds one user search hit and moves it through a Parcel. writeToParcel writes fifteen values in
 * declaration order, and the Parcel constructor, via CREATOR, reads them back in that same order,
 * so the two sequences have to change together. Three boolean flags, isFollow, isMutualFollowed
 * and isBeFollow, are stored as single bytes; the rest are ints or strings. The accessors only
 * read or assign fields.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchUserResult implements Parcelable {

    public int belikes;
    public String esScore;
    public int follows;
    public String headImg;
    public String id;
    /**
     * These three flags sit between id and name in the parcel stream, read and written in the
     * order isFollow, isMutualFollowed, isBeFollow.
     */
    public boolean isFollow;
    public boolean isMutualFollowed;
    public boolean isBeFollow;
    public String name;
    public String nid;
    public int originals;
    public String signature;
    public int type;
    public String utype;
    public String w3id;

    /**
     * Reads ints with readInt and strings with readString at the same positions writeToParcel
     * used; a string written as null reads back as null.
     */
    public SearchUserResult(Parcel in) {
        belikes=in.readInt();
        esScore=in.readString();
        follows=in.readInt();
        headImg=in.readString();
        id=in.readString();
        isFollow=in.readByte() !=0;//将byte 转boolean
        isMutualFollowed=in.readByte() !=0;
        isBeFollow=in.readByte() !=0;
        name=in.readString();
        nid=in.readString();
        originals=in.readInt();
        signature=in.readString();
        type=in.readInt();
        utype=in.readString();
        w3id=in.readString();
    }

    /**
     * Used by the platform to rebuild instances; createFromParcel only calls the Parcel
     * constructor.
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

    /**
     * Boolean getters keep the field names as they are, while the matching setters further down
     * drop the is prefix, as in setBeFollow.
     */
    public boolean isBeFollow() {
        return isBeFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isMutualFollowed() {
        return isMutualFollowed;
    }

    public int getBelikes() {
        return belikes;
    }

    public void setBelikes(int belikes) {
        this.belikes = belikes;
    }

    public String getEsScore() {
        return esScore;
    }

    public void setEsScore(String esScore) {
        this.esScore = esScore;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getOriginals() {
        return originals;
    }

    public void setOriginals(int originals) {
        this.originals = originals;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getW3id() {
        return w3id;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    /**
     * Assigns only this flag; the other two flags are left as they are.
     */
    public void setMutualFollowed(boolean mutualFollowed) {
        isMutualFollowed = mutualFollowed;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setBeFollow(boolean beFollow) {
        isBeFollow = beFollow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, starting with belikes and ending with w3id, is the layout the Parcel
        // constructor expects.
        dest.writeInt(belikes);
        dest.writeString(esScore);
        dest.writeInt(follows);
        dest.writeString(headImg);
        dest.writeString(id);
        // Each flag becomes byte 1 for true or 0 for false; the reader treats any non-zero byte as
        // true, so the value round-trips.
        dest.writeByte((byte) (isFollow?1:0));
        dest.writeByte((byte) (isMutualFollowed?1:0));
        dest.writeByte((byte) (isBeFollow?1:0));
        dest.writeString(name);
        dest.writeString(nid);
        dest.writeInt(originals);
        dest.writeString(signature);
        dest.writeInt(type);
        dest.writeString(utype);
        dest.writeString(w3id);
    }
}
