/*
 * Holds one text in two languages and picks between them by the current app language. It can also
 * be passed through an Android Parcel, with en written before zh.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LanguageProvider;

public class EnglishChinseDescription implements Parcelable {
    public String en;
    public String zh;

    public int describeContents() {
        return 0;
    }

    public String getEn() {
        return this.en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh() {
        return this.zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    /**
     * Returns zh whenever the language string contains "zh" anywhere, for example "zh-CN", and
     * returns en for anything else, such as "fr". If the chosen field is null, it does not fall
     * back to the other one.
     */
    public String getDesc() {
        if (LanguageProvider.getCurrentLanguage().contains("zh")) {
            return this.zh;
        }
        return this.en;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.en);
        parcel.writeString(this.zh);
    }

    public EnglishChinseDescription(Parcel parcel) {
        this.en = parcel.readString();
        this.zh = parcel.readString();
    }

    public static final Creator<EnglishChinseDescription> CREATOR = new Creator<EnglishChinseDescription>() {
        public EnglishChinseDescription createFromParcel(Parcel parcel) {
            return new EnglishChinseDescription(parcel);
        }

        public EnglishChinseDescription[] newArray(int size) {
            return new EnglishChinseDescription[size];
        }
    };
}
