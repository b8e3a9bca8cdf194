/*
 * Represents one invite record with a time, the handling user, a record id and a role. These are
 * exposed as public fields and parceled for passing between components.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.UserInfo;

public final class MineInviteRecord implements Parcelable {
    /**
     * Reads in the order writeToParcel writes: createTime, then creator as a nested UserInfo
     * Parcelable located with UserInfo's class loader, then id, then rolePermission. A null
     * creator comes back null.
     */
    public MineInviteRecord(Parcel in) {
        createTime = in.readString();
        creator = in.readParcelable(UserInfo.class.getClassLoader());
        id = in.readString();
        rolePermission = in.readString();
    }

    public static final Creator<MineInviteRecord> CREATOR = new Creator<MineInviteRecord>() {
        @Override
        public MineInviteRecord createFromParcel(Parcel in) {
            return new MineInviteRecord(in);
        }

        @Override
        public MineInviteRecord[] newArray(int size) {
            return new MineInviteRecord[size];
        }
    };

    /**
     *
     * 处理时间
     */
    public String createTime;

    /**
     *
     * 处理人
     */
    public UserInfo creator;

    /**
     *
     * 记录ID
     */
    public String id;

    /**
     *
     * 角色
     */
    public String rolePermission;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeParcelable(creator, flags);
        dest.writeString(id);
        dest.writeString(rolePermission);
    }
}
