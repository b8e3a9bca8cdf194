/*
 * Carries one followable user's profile and follow state with getters and setters, and serializes
 * itself through Parcel. writeToParcel and the Parcel constructor share a strict positional
 * layout. Booleans travel as single bytes, and each of the three nullable Integer fields carries a
 * leading presence byte. The nested description is written as a Parcelable. Any field that is
 * added or moved must be handled at the same position in both methods.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendFollow implements Parcelable {
    private boolean read;
    private boolean isCertification;
    private String nid;
    private String w3id;
    /**
     * Nullable, unlike the primitive fields, so it needs the presence-byte scheme when parcelled;
     * originalCount and likeCount work the same way.
     */
    private Integer followTime;
    private String name;
    private String type;
    private String headImg;
    private String signature;
    private Integer originalCount;
    private Integer likeCount;
    private String followCount;
    private boolean isAllFollowed;
    private String isFollowed;
    private String isBeFollowed;
    private String isMutualFollowed;
    private EnglishChineseDescription description;

    /**
     * Reads fields in writeToParcel's order. A boolean is any non-zero byte, so a written 1
     * becomes true and a written 0 becomes false.
     */
    public RecommendFollow(Parcel in) {
        read = in.readByte() != 0;
        isCertification = in.readByte() != 0;
        nid = in.readString();
        w3id = in.readString();
        // A presence byte of 0 means the writer had null and no int follows, so nothing more is
        // read. Otherwise the next int is the value. Reading the int unconditionally would consume
        // the following field's data and misalign everything after it.
        if (in.readByte() == 0) {
            followTime = null;
        } else {
            followTime = in.readInt();
        }
        name = in.readString();
        type = in.readString();
        headImg = in.readString();
        signature = in.readString();
        if (in.readByte() == 0) {
            originalCount = null;
        } else {
            originalCount = in.readInt();
        }
        if (in.readByte() == 0) {
            likeCount = null;
        } else {
            likeCount = in.readInt();
        }
        followCount = in.readString();
        isAllFollowed = in.readByte() != 0;
        isFollowed = in.readString();
        isBeFollowed = in.readString();
        isMutualFollowed = in.readString();
        // The class loader lets Parcel instantiate the nested EnglishChineseDescription from the
        // class name stored with it. A null written by writeParcelable comes back as null.
        description = in.readParcelable(EnglishChineseDescription.class.getClassLoader());
    }

    public static final Creator<RecommendFollow> CREATOR = new Creator<RecommendFollow>() {
        @Override
        public RecommendFollow createFromParcel(Parcel in) {
            return new RecommendFollow(in);
        }

        @Override
        public RecommendFollow[] newArray(int size) {
            return new RecommendFollow[size];
        }
    };

    public EnglishChineseDescription getDescription() {
        return description;
    }

    public String getFollowCount() {
        return followCount;
    }

    public Integer getFollowTime() {
        return followTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsBeFollowed() {
        return isBeFollowed;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public String getIsMutualFollowed() {
        return isMutualFollowed;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public Integer getOriginalCount() {
        return originalCount;
    }

    public String getSignature() {
        return signature;
    }

    public String getType() {
        return type;
    }

    public String getW3id() {
        return w3id;
    }

    public boolean isAllFollowed() {
        return isAllFollowed;
    }

    public boolean isCertification() {
        return isCertification;
    }

    public boolean isRead() {
        return read;
    }

    public void setAllFollowed(boolean allFollowed) {
        isAllFollowed = allFollowed;
    }

    public void setCertification(boolean certification) {
        isCertification = certification;
    }

    public void setDescription(EnglishChineseDescription description) {
        this.description = description;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public void setFollowTime(Integer followTime) {
        this.followTime = followTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsBeFollowed(String isBeFollowed) {
        this.isBeFollowed = isBeFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsMutualFollowed(String isMutualFollowed) {
        this.isMutualFollowed = isMutualFollowed;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setOriginalCount(Integer originalCount) {
        this.originalCount = originalCount;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes because the constructor reads them back with
        // readByte and tests for non-zero.
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (isCertification ? 1 : 0));
        dest.writeString(nid);
        dest.writeString(w3id);
        // Example: a followTime of 120 writes byte 1 and then int 120, while a null followTime
        // writes only byte 0. originalCount and likeCount below repeat this pattern, in this
        // order.
        if (followTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(followTime);
        }
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(headImg);
        dest.writeString(signature);
        if (originalCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(originalCount);
        }
        if (likeCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(likeCount);
        }
        dest.writeString(followCount);
        // isAllFollowed sits between followCount and isFollowed, matching its read position in the
        // constructor.
        dest.writeByte((byte) (isAllFollowed ? 1 : 0));
        dest.writeString(isFollowed);
        dest.writeString(isBeFollowed);
        dest.writeString(isMutualFollowed);
        // flags are passed through so the nested description is written with the same flags as
        // this object.
        dest.writeParcelable(description, flags);
    }
}
