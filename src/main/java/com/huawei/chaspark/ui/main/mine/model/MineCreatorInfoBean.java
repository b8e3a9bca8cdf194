/*
 * Holds the profile of the user who created a feedback, question or complaint entry, and makes it
 * Parcelable so it can move between Android components. Values come in through the no-argument
 * constructor and setters, or are rebuilt from a Parcel by CREATOR, which calls the Parcel
 * constructor. writeToParcel emits the seven strings in the exact order that constructor reads
 * them back.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 提出问题/意见反馈/投诉列表-创建者信息
 */
public class MineCreatorInfoBean implements Parcelable {
    /**
     * w3id : string
     * headImg : <string. Optional. HeadImg of the user.
     *           真实头像地址（在线模式对应真实头像,离线时对应base64缓存）>
     * signature : string. Optional. 签名
     * name : string. Optional. Name of the user.
     * nid : string. Optional. nid of the user.
     * utype : string. Optional. User type
     * type : string. Optional. 角色
     */

    private String w3id;
    private String headImg;
    private String signature;
    private String name;
    private String nid;
    private String utype;
    private String type;

    /**
     * Leaves all seven fields null until the setters fill them.
     */
    public MineCreatorInfoBean() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: w3id, headImg, signature,
     * name, nid, utype, type. Parcel values carry no names, so reordering either side shifts every
     * later field into the wrong slot.
     */
    public MineCreatorInfoBean(Parcel in) {
        w3id = in.readString();
        headImg = in.readString();
        signature = in.readString();
        name = in.readString();
        nid = in.readString();
        utype = in.readString();
        type = in.readString();
    }

    /**
     * Parcelable requires this for unparceling. newArray only allocates an array of the given
     * size, filled with nulls.
     */
    public static final Creator<MineCreatorInfoBean> CREATOR = new Creator<MineCreatorInfoBean>() {
        @Override
        public MineCreatorInfoBean createFromParcel(Parcel in) {
            return new MineCreatorInfoBean(in);
        }

        @Override
        public MineCreatorInfoBean[] newArray(int size) {
            return new MineCreatorInfoBean[size];
        }
    };

    public String getHeadImg() {
        return headImg;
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

    public String getUtype() {
        return utype;
    }

    public String getW3id() {
        return w3id;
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

    public void setType(String type) {
        this.type = type;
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

    /**
     * Null fields are written as null strings and read back as null, so absent optional values
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(w3id);
        dest.writeString(headImg);
        dest.writeString(signature);
        dest.writeString(name);
        dest.writeString(nid);
        dest.writeString(utype);
        dest.writeString(type);
    }
}
