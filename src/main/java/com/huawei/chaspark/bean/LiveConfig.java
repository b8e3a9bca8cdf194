/*
 * Parcelable live-room settings: three flags (BarrageOpen, Open, ShowCommentsNum) and two strings
 * (ChangeItem, Type). The Parcel constructor and writeToParcel interleave them in one shared
 * order: BarrageOpen byte, ChangeItem string, Open byte, ShowCommentsNum byte, Type string. The
 * two methods must be changed together, since the Parcel carries values by position only.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveConfig implements Parcelable {

    private boolean BarrageOpen;
    private String ChangeItem;
    private boolean Open;
    private boolean ShowCommentsNum;
    private String Type;

    /**
     * The only constructor shown takes a Parcel; CREATOR uses it to rebuild instances, and
     * newArray allocates an array of nulls.
     */
    public static final Creator<LiveConfig> CREATOR = new Creator<LiveConfig>() {
        @Override
        public LiveConfig createFromParcel(Parcel in) {
            return new LiveConfig(in);
        }

        @Override
        public LiveConfig[] newArray(int size) {
            return new LiveConfig[size];
        }
    };

    public LiveConfig(Parcel parcel) {
        // A nonzero byte reads as true; writeToParcel emits 1 or 0, so each flag round-trips
        // unchanged.
        BarrageOpen = parcel.readByte() != 0;
        ChangeItem = parcel.readString();
        Open = parcel.readByte() != 0;
        ShowCommentsNum = parcel.readByte() != 0;
        Type = parcel.readString();
    }

    public boolean isBarrageOpen() {
        return BarrageOpen;
    }

    public String getChangeItem() {
        return ChangeItem;
    }

    public boolean isOpen() {
        return Open;
    }

    public boolean isShowCommentsNum() {
        return ShowCommentsNum;
    }

    public String getType() {
        return Type;
    }

    public void setBarrageOpen(boolean barrageOpen) {
        BarrageOpen = barrageOpen;
    }

    public void setChangeItem(String changeItem) {
        ChangeItem = changeItem;
    }

    public void setOpen(boolean open) {
        Open = open;
    }

    public void setShowCommentsNum(boolean showCommentsNum) {
        ShowCommentsNum = showCommentsNum;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (BarrageOpen ? 1 : 0));
        parcel.writeString(ChangeItem);
        parcel.writeByte((byte) (Open ? 1 : 0));
        parcel.writeByte((byte) (ShowCommentsNum ? 1 : 0));
        parcel.writeString(Type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
