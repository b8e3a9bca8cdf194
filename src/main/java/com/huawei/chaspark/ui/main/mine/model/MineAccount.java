/*
 * Holds one account's identifiers, display fields, two verification flags, a selection flag and a
 * nested list of further accounts, and passes them between Android components as a Parcel.
 * writeToParcel and the Parcel constructor work as a pair. The constructor must read each field in
 * exactly the order, and with the same primitive type, that writeToParcel writes it, so any added
 * or reordered field has to change both. The nested list goes through the same CREATOR, so a whole
 * tree of accounts is flattened and rebuilt recursively.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MineAccount implements Parcelable {
    public String nid;
    public String uid;
    public String w3id;
    public String utype;
    public boolean isCodeAuthenticated;
    public boolean isEmailAuthenticated;
    public String type;
    public String name;
    public String headImg;
    public String cover;
    public List<MineAccount> accounts;
    public boolean is_select;

    /**
     * Rebuilds an account from a parcel made by writeToParcel. Reading out of order shifts every
     * later value: swapping the name and headImg reads, for example, would put the image string
     * into name.
     */
    public MineAccount(Parcel in) {
        nid = in.readString();
        uid = in.readString();
        w3id = in.readString();
        utype = in.readString();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        isCodeAuthenticated = in.readByte() != 0;
        isEmailAuthenticated = in.readByte() != 0;
        type = in.readString();
        name = in.readString();
        headImg = in.readString();
        cover = in.readString();
        // Recurses through CREATOR, so each child account is read with this same constructor,
        // including its own accounts list.
        accounts = in.createTypedArrayList(CREATOR);
        is_select = in.readByte() != 0;
    }

    /**
     * Android's Parcel code looks up this static field to recreate MineAccount objects and arrays,
     * including the elements of the nested accounts list.
     */
    public static final Creator<MineAccount> CREATOR = new Creator<MineAccount>() {
        @Override
        public MineAccount createFromParcel(Parcel in) {
            return new MineAccount(in);
        }

        @Override
        public MineAccount[] newArray(int size) {
            return new MineAccount[size];
        }
    };

    public List<MineAccount> getAccounts() {
        return accounts;
    }

    public String getCover() {
        return cover;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public String getW3id() {
        return w3id;
    }

    public boolean isCodeAuthenticated() {
        return isCodeAuthenticated;
    }

    public boolean isEmailAuthenticated() {
        return isEmailAuthenticated;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setAccounts(List<MineAccount> accounts) {
        this.accounts = accounts;
    }

    public void setCodeAuthenticated(boolean codeAuthenticated) {
        isCodeAuthenticated = codeAuthenticated;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEmailAuthenticated(boolean emailAuthenticated) {
        isEmailAuthenticated = emailAuthenticated;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nid);
        parcel.writeString(uid);
        parcel.writeString(w3id);
        parcel.writeString(utype);
        parcel.writeByte((byte) (isCodeAuthenticated ? 1 : 0));
        parcel.writeByte((byte) (isEmailAuthenticated ? 1 : 0));
        parcel.writeString(type);
        parcel.writeString(name);
        parcel.writeString(headImg);
        parcel.writeString(cover);
        // The list sits between cover and is_select on both the write and the read side; moving it
        // on only one side would misalign is_select.
        parcel.writeTypedList(accounts);
        parcel.writeByte((byte) (is_select ? 1 : 0));
    }
}
