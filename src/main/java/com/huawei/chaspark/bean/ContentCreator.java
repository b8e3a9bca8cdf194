/*
 * Describes a content author as a set of identifier, display and profile strings plus one int
 * type, and carries it across Android components as a Parcelable. The parcel constructor and
 * writeToParcel handle the eight fields in the same order: uid, nid, name, headImg, type, utype,
 * signature, w3id. Other beans can embed it through writeParcelable, as HotSearch does with its
 * creator field.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentCreator implements Parcelable {
    /**
     * Lets Parcel rebuild ContentCreator objects, including when it is nested inside another
     * Parcelable.
     */
    public static final Creator<ContentCreator> CREATOR = new Creator<ContentCreator>() {
        @Override
        public ContentCreator createFromParcel(Parcel parcel) {
            return new ContentCreator(parcel);
        }

        @Override
        public ContentCreator[] newArray(int size) {
            return new ContentCreator[size];
        }
    };

    private String uid;
    private String nid;
    private String name;
    private String headImg;
    private int type;
    private String utype;
    private String signature;
    private String w3id;

    public ContentCreator() {
    }

    /**
     * The read order must match writeToParcel exactly, because the parcel stores values without
     * names. Swapping two readString calls would silently exchange those fields.
     */
    public ContentCreator(Parcel parcel) {
        this.uid = parcel.readString();
        this.nid = parcel.readString();
        this.name = parcel.readString();
        this.headImg = parcel.readString();
        // type is the only int. It sits between headImg and utype in the stream, so moving it
        // would misalign every later read.
        this.type = parcel.readInt();
        this.utype = parcel.readString();
        this.signature = parcel.readString();
        this.w3id = parcel.readString();
    }

    /**
     * Returns 0 because there are no file descriptors among the fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getName() {
        return this.name;
    }

    public String getNid() {
        return this.nid;
    }

    public String getSignature() {
        return this.signature;
    }

    public int getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUtype() {
        return this.utype;
    }

    public String getW3id() {
        return this.w3id;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    /**
     * Writes the eight fields in the order the parcel constructor expects. A null string is
     * written as a null marker and is read back as null.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.uid);
        parcel.writeString(this.nid);
        parcel.writeString(this.name);
        parcel.writeString(this.headImg);
        parcel.writeInt(this.type);
        parcel.writeString(this.utype);
        parcel.writeString(this.signature);
        parcel.writeString(this.w3id);
    }
}
