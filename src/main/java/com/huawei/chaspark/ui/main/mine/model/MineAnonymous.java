/*
 * Holds one anonymous identity choice (uid, nid, w3id, display name, cover and a selection flag)
 * with getters, setters and Parcel support.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MineAnonymous implements Parcelable {

    private String uid;
    private String nid;
    private String name;
    private String w3id;
    private String cover;
    /**
     * Selection state, parceled as a byte and exposed through isIs_select and setIs_select.
     */
    private boolean is_select;

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    /**
     * The argument order is name, cover, uid, nid, w3id, is_select, which differs from the field
     * and parcel order, so callers must follow this order.
     */
    public MineAnonymous(String name, String cover,String uid,String nid,String w3id,boolean is_select) {
        this.name = name;
        this.uid = uid;
        this.nid = nid;
        this.w3id = w3id;
        this.cover = cover;
        this.is_select=is_select;
    }

    /**
     * Reads uid, nid, w3id, name, cover and then the flag byte, matching writeToParcel; any
     * nonzero byte means selected.
     */
    public MineAnonymous(Parcel parcel){
        this.uid=parcel.readString();
        this.nid=parcel.readString();
        this.w3id=parcel.readString();
        this.name=parcel.readString();
        this.cover=parcel.readString();
        this.is_select =parcel.readByte() != 0;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getW3id() {
        return w3id;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay identical to the Parcel constructor's reads, or fields would shift
     * into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nid);
        dest.writeString(w3id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeByte((byte) (is_select?1:0));
    }

    public static final Creator<MineAnonymous> CREATOR = new Creator<MineAnonymous>() {
        @Override
        public MineAnonymous createFromParcel(Parcel in) {
            return new MineAnonymous(in);
        }

        @Override
        public MineAnonymous[] newArray(int size) {
            return new MineAnonymous[size];
        }
    };
}
