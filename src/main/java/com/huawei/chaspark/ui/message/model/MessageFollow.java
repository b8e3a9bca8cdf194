/*
 * Holder for one follower entry; apart from setFollow, no field has a setter, so the others keep
 * their defaults (null, false) unless written directly.
 */
package com.huawei.chaspark.ui.message.model;

/**
 * One new follower of the message centre: who it is (id, name, avatar) and the follow state
 * between that person and the user.
 */
public class MessageFollow {
    private String nid;
    private String name;
    private String headImg;
    private boolean isFollow;
    private boolean isBeFollow;
    private boolean isMutualFollowed;

    public String getNid() {
        return nid;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * Whether the user follows this person.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * Whether this person follows the user.
     */
    public boolean isBeFollow() {
        return isBeFollow;
    }

    /**
     * A separate field, not derived from isFollow and isBeFollow, so setFollow leaves it as it
     * was.
     */
    public boolean isMutualFollowed() {
        return isMutualFollowed;
    }
}
