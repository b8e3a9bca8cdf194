/*
 * Carries one person entry for follow lists: avatar, name, signature, nid, source type, three
 * follow-state Integers, a read flag and two list-only fields. The Parcel constructor and
 * writeToParcel move nine fields in one fixed order. isDivider and isMyFollowed are not parceled,
 * so they come back as false and 0.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentFollowPersonBean implements Parcelable {

    private Integer isBeFollowed;//是否被关注
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean read;
    private String headImg;//头像
    private Integer isMutualFollowed;//是否互相关注

    public String getHeadImg() {
        return headImg;
    }

    public Integer getIsBeFollowed() {
        return isBeFollowed;
    }

    public Integer getIsFollowed() {
        return isFollowed;
    }

    public Integer getIsMutualFollowed() {
        return isMutualFollowed;
    }

    /**
     * A primitive int, unlike the Integer follow flags, so it defaults to 0 rather than null.
     */
    public int getIsMyFollowed() {
        return isMyFollowed;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public String getSignature() {
        return signature;
    }

    public String getType() {
        return type;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public boolean isRead() {
        return read;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsBeFollowed(Integer isBeFollowed) {
        this.isBeFollowed = isBeFollowed;
    }

    public void setIsFollowed(Integer isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsMutualFollowed(Integer isMutualFollowed) {
        this.isMutualFollowed = isMutualFollowed;
    }

    public void setIsMyFollowed(int isMyFollowed) {
        this.isMyFollowed = isMyFollowed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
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

    private String signature;//个性签名
    private String name;//姓名
    private String nid;
    private String type;//来源类型
    private Integer isFollowed;//是否关注
    private boolean isDivider;
    private int isMyFollowed;


    /**
     * The read order must match writeToParcel exactly: isBeFollowed, read, headImg,
     * isMutualFollowed, signature, name, nid, type, isFollowed. Ints are autoboxed into the
     * Integer fields, so these are never null after unparceling.
     */
    public CommentFollowPersonBean(Parcel in) {
        isBeFollowed = in.readInt();
        read = in.readByte() != 0;
        headImg = in.readString();
        isMutualFollowed = in.readInt();
        signature = in.readString();
        name = in.readString();
        nid = in.readString();
        type = in.readString();
        isFollowed = in.readInt();
    }

    public static final Creator<CommentFollowPersonBean> CREATOR = new Creator<CommentFollowPersonBean>() {
        @Override
        public CommentFollowPersonBean createFromParcel(Parcel in) {
            return new CommentFollowPersonBean(in);
        }

        @Override
        public CommentFollowPersonBean[] newArray(int size) {
            return new CommentFollowPersonBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Precondition: isBeFollowed, isMutualFollowed and isFollowed must be non-null, because
     * writeInt unboxes them and a null throws NullPointerException. The string fields may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isBeFollowed);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(headImg);
        dest.writeInt(isMutualFollowed);
        dest.writeString(signature);
        dest.writeString(name);
        dest.writeString(nid);
        dest.writeString(type);
        dest.writeInt(isFollowed);
    }
}
