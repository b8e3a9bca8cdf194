/*
 * Describes one hot-search entry: its creation time, its author as a nested ContentCreator, an id,
 * an effect flag, the recommended words and a sort position. It is carried across components as a
 * Parcelable. The constructor and writeToParcel use the same order of six fields, and the boolean
 * travels as a single byte.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class HotSearch implements Parcelable {
    public static final Creator<HotSearch> CREATOR = new Creator<HotSearch>() {
        @Override
        public HotSearch createFromParcel(Parcel parcel) {
            return new HotSearch(parcel);
        }

        @Override
        public HotSearch[] newArray(int size) {
            return new HotSearch[size];
        }
    };

    private String createTime;
    private ContentCreator creator;
    private String id;
    private boolean isEffect;
    private String recommendedWords;
    private int sort;

    /**
     * Reads in the order writeToParcel writes: createTime, creator, id, isEffect,
     * recommendedWords, sort.
     */
    public HotSearch(Parcel parcel) {
        this.createTime = parcel.readString();
        // Needs ContentCreator's class loader to resolve the nested Parcelable. A null creator
        // written earlier comes back as null.
        this.creator =
            (ContentCreator) parcel.readParcelable(ContentCreator.class.getClassLoader());
        this.id = parcel.readString();
        // Any non-zero byte counts as true. writeToParcel always writes 1 or 0.
        this.isEffect = parcel.readByte() != 0;
        this.recommendedWords = parcel.readString();
        this.sort = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ContentCreator getCreator() {
        return creator;
    }

    public String getId() {
        return id;
    }

    public String getRecommendedWords() {
        return recommendedWords;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The getter is named isEffect and the setter setEffect, both working on the field isEffect.
     */
    public boolean isEffect() {
        return isEffect;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(ContentCreator creator) {
        this.creator = creator;
    }

    public void setEffect(boolean effect) {
        isEffect = effect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecommendedWords(String recommendedWords) {
        this.recommendedWords = recommendedWords;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeParcelable(creator, flags);
        dest.writeString(id);
        // Parcel is written here with a byte rather than a boolean method, so the flag is encoded
        // as 1 for true and 0 for false.
        dest.writeByte((byte) (isEffect ? 1 : 0));
        dest.writeString(recommendedWords);
        dest.writeInt(sort);
    }
}
