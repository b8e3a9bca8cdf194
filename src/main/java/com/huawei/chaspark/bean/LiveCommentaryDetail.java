/*
 * Parcelable record of thirteen fields for one live comment: ids, a type, text fields, four flags
 * and a creation time. writeToParcel and the Parcel constructor must walk the fields in the same
 * sequence, because a Parcel is read by position and carries no field names. The sequence is ID,
 * UserID, the int Type, Message, Title, Name, UserName, Avatar, then the four flags as single
 * bytes, then CreateAt.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveCommentaryDetail implements Parcelable {

    private String Avatar;
    private boolean Approved;
    private String CreateAt;
    private String ID;
    private boolean LivecommentPushed;
    private String Message;
    private String Name;
    private boolean RefuseFlag;
    private String Title;
    private boolean Top;
    /**
     * An int here, unlike the String Type in LiveCommentary; it travels with writeInt and readInt.
     */
    private int Type;
    private String UserID;
    private String UserName;

    /**
     * Delegates to the Parcel constructor; newArray only allocates an array of nulls of the given
     * size.
     */
    public static final Creator<LiveCommentaryDetail> CREATOR = new Creator<LiveCommentaryDetail>() {
        @Override
        public LiveCommentaryDetail createFromParcel(Parcel in) {
            return new LiveCommentaryDetail(in);
        }

        @Override
        public LiveCommentaryDetail[] newArray(int size) {
            return new LiveCommentaryDetail[size];
        }
    };

    /**
     * Any change to the write order must be mirrored here. Reading out of step would, for example,
     * put UserID into ID's place or read string data as the int Type.
     */
    public LiveCommentaryDetail(Parcel parcel) {
        ID = parcel.readString();
        UserID = parcel.readString();
        Type = parcel.readInt();
        Message = parcel.readString();
        Title = parcel.readString();
        Name = parcel.readString();
        UserName = parcel.readString();
        Avatar = parcel.readString();
        // Treats any nonzero byte as true, so the 1 or 0 written by writeToParcel maps back
        // exactly.
        Approved = parcel.readByte() != 0;
        RefuseFlag = parcel.readByte() != 0;
        LivecommentPushed = parcel.readByte() != 0;
        Top = parcel.readByte() != 0;
        CreateAt = parcel.readString();
    }

    public String getAvatar() {
        return Avatar;
    }

    public boolean isApproved() {
        return Approved;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public String getID() {
        return ID;
    }

    public boolean isLivecommentPushed() {
        return LivecommentPushed;
    }

    public String getMessage() {
        return Message;
    }

    public String getName() {
        return Name;
    }

    public boolean isRefuseFlag() {
        return RefuseFlag;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isTop() {
        return Top;
    }

    public int getType() {
        return Type;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setApproved(boolean approved) {
        Approved = approved;
    }

    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLivecommentPushed(boolean livecommentPushed) {
        LivecommentPushed = livecommentPushed;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRefuseFlag(boolean refuseFlag) {
        RefuseFlag = refuseFlag;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTop(boolean top) {
        Top = top;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(ID);
        parcel.writeString(UserID);
        parcel.writeInt(Type);
        parcel.writeString(Message);
        parcel.writeString(Title);
        parcel.writeString(Name);
        parcel.writeString(UserName);
        parcel.writeString(Avatar);
        // Each flag goes out as one byte, 1 for true and 0 for false, in the order Approved,
        // RefuseFlag, LivecommentPushed, Top; the constructor reads them back in that same order.
        parcel.writeByte((byte) (Approved ? 1 : 0));
        parcel.writeByte((byte) (RefuseFlag ? 1 : 0));
        parcel.writeByte((byte) (LivecommentPushed ? 1 : 0));
        parcel.writeByte((byte) (Top ? 1 : 0));
        parcel.writeString(CreateAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
