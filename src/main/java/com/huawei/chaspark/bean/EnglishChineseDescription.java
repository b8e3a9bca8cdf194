/*
 * Stores an English text and a Chinese text, and getDesc picks one of them based on the current
 * app language reported by LanguageProvider. The type is Parcelable, writing en and then zh, and
 * it can only be built from a Parcel.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LanguageProvider;

public class EnglishChineseDescription implements Parcelable {
    public static final Creator<EnglishChineseDescription> CREATOR = new Creator<EnglishChineseDescription>() {
        @Override
        public EnglishChineseDescription createFromParcel(Parcel parcel) {
            return new EnglishChineseDescription(parcel);
        }

        @Override
        public EnglishChineseDescription[] newArray(int size) {
            return new EnglishChineseDescription[size];
        }
    };
    private String en;
    private String zh;

    /**
     * Reads en before zh, matching writeToParcel.
     */
    public EnglishChineseDescription(Parcel parcel) {
        this.en = parcel.readString();
        this.zh = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Checks only whether the language string contains "zh". For example, "zh-CN" returns zh,
     * while "en" or "fr" returns en. The result is null if the chosen field is null; there is no
     * fallback to the other text.
     */
    public String getDesc() {
        if (LanguageProvider.getCurrentLanguage().contains("zh")) {
            return this.zh;
        }
        return this.en;
    }

    public String getEn() {
        return this.en;
    }

    public String getZh() {
        return this.zh;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.en);
        parcel.writeString(this.zh);
    }
}
