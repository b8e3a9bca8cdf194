/*
 * Holds one user's notification preference switches as plain strings and lets them travel between
 * Android components inside a Parcel. The Parcel constructor and writeToParcel both handle the
 * same eleven strings in the same fixed order, which is the only thing tying the two together.
 * Nothing here checks, parses or defaults the values. A null field is written and read back as
 * null by Parcel's string methods.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MineSettingMessage implements Parcelable {
    private String id;
    private String nid;
    // 评论我的
    private String comment;
    // 有人收藏和分享了我的文章
    private String favorite;
    // 关注我的用户和关注我的文章有新的动态
    private String follow;
    // 有人赞了我
    private String likes;
    // 组织关注的人有新的动态
    private String orgPubActivity;
    // 组织发布新的文章
    private String orgPubContent;
    // 关注的用户和标签有新的文章更新
    private String userPublish;
    // 有人@我
    private String mentionMe;
    // 接收chas社区管理员后台通知
    private String adminSwitch;

    /**
     * Rebuilds an instance by reading strings back in exactly the order writeToParcel wrote them.
     * Parcel data carries no field names, so adding, removing or reordering a field on one side
     * alone shifts every later value into the wrong field.
     */
    public MineSettingMessage(Parcel in) {
        id = in.readString();
        nid = in.readString();
        comment = in.readString();
        favorite = in.readString();
        follow = in.readString();
        likes = in.readString();
        orgPubActivity = in.readString();
        orgPubContent = in.readString();
        userPublish = in.readString();
        mentionMe = in.readString();
        adminSwitch = in.readString();
    }

    /**
     * Android looks up this static field by name when it recreates the object from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<MineSettingMessage> CREATOR = new Creator<MineSettingMessage>() {
        @Override
        public MineSettingMessage createFromParcel(Parcel in) {
            return new MineSettingMessage(in);
        }

        @Override
        public MineSettingMessage[] newArray(int size) {
            // The array comes back filled with nulls; the framework fills the slots itself.
            return new MineSettingMessage[size];
        }
    };

    public String getAdminSwitch() {
        return adminSwitch;
    }

    public String getComment() {
        return comment;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getFollow() {
        return follow;
    }

    public String getId() {
        return id;
    }

    public String getLikes() {
        return likes;
    }

    public String getMentionMe() {
        return mentionMe;
    }

    public String getNid() {
        return nid;
    }

    public String getOrgPubActivity() {
        return orgPubActivity;
    }

    public String getOrgPubContent() {
        return orgPubContent;
    }

    public String getUserPublish() {
        return userPublish;
    }

    public void setAdminSwitch(String adminSwitch) {
        this.adminSwitch = adminSwitch;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setMentionMe(String mentionMe) {
        this.mentionMe = mentionMe;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setOrgPubActivity(String orgPubActivity) {
        this.orgPubActivity = orgPubActivity;
    }

    public void setOrgPubContent(String orgPubContent) {
        this.orgPubContent = orgPubContent;
    }

    public void setUserPublish(String userPublish) {
        this.userPublish = userPublish;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the serialized layout; it must match the constructor read for read,
        // starting with id and ending with adminSwitch.
        dest.writeString(id);
        dest.writeString(nid);
        dest.writeString(comment);
        dest.writeString(favorite);
        dest.writeString(follow);
        dest.writeString(likes);
        dest.writeString(orgPubActivity);
        dest.writeString(orgPubContent);
        dest.writeString(userPublish);
        dest.writeString(mentionMe);
        dest.writeString(adminSwitch);
    }
}
