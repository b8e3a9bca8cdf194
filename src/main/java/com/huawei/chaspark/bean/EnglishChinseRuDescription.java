/*
 * Stores English, Chinese and Russian variants of one text. getDesc picks among them using the
 * current app language from LanguageProvider. The type is Parcelable, writing en, zh and ru in
 * that order. Value equality and hashing cover all three strings, which lets ColumnList compare
 * its name field by content.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LanguageProvider;
import com.google.common.base.Objects;

public class EnglishChinseRuDescription implements Parcelable {
    public static final Creator<EnglishChinseRuDescription> CREATOR = new Creator<EnglishChinseRuDescription>() {
        @Override
        public EnglishChinseRuDescription createFromParcel(Parcel parcel) {
            return new EnglishChinseRuDescription(parcel);
        }

        @Override
        public EnglishChinseRuDescription[] newArray(int size) {
            return new EnglishChinseRuDescription[size];
        }
    };
    private String en;
    private String zh;
    private String ru;

    public EnglishChinseRuDescription(Parcel parcel) {
        this.en = parcel.readString();
        this.zh = parcel.readString();
        this.ru = parcel.readString();
    }

    /**
     * Stores the given strings as they are, and any of them may be null.
     */
    public EnglishChinseRuDescription(String en, String zh, String ru) {
        this.en = en;
        this.zh = zh;
        this.ru = ru;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two descriptions are equal only if all three variants match. Guava's Objects.equal lets
     * matching nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EnglishChinseRuDescription that = (EnglishChinseRuDescription) o;
        return Objects.equal(this.en, that.en) && Objects.equal(this.zh, that.zh) && Objects.equal(this.ru, that.ru);
    }

    /**
     * Checks "zh" before "ru", so a language string containing both would return zh. Anything else
     * falls back to en, even when en is null. For example, "ru-RU" returns ru.
     */
    public String getDesc() {
        if (LanguageProvider.getCurrentLanguage().contains("zh")) {
            return this.zh;
        }
        if (LanguageProvider.getCurrentLanguage().contains("ru")) {
            return this.ru;
        }
        return this.en;
    }

    public String getEn() {
        return this.en;
    }

    public String getRu() {
        return this.ru;
    }

    public String getZh() {
        return this.zh;
    }

    /**
     * Hashes the same three fields that equals compares, which keeps equal descriptions in the
     * same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.en, this.zh, this.ru);
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.en);
        parcel.writeString(this.zh);
        parcel.writeString(this.ru);
    }
}
